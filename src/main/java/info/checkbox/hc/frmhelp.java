package info.checkbox.hc;

/** Module of the program that no code here opens or calls; named only as a field type. */
public class frmhelp {
}
