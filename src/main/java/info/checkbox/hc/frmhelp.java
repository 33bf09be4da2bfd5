package info.checkbox.hc;

/** Module of the program that the jobs here do not reach; named only as a field type. */
public class frmhelp {
}
