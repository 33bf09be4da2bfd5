// Stand-in for the HttpUtils2 library (not the original): a job sends its request on a
// background thread once the current call has returned, then raises JobDone(job) in the target
// module on the main thread.
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class httpjob {
	public String _jobname = "";
	public boolean _success;
	public String _errormessage = "";
	private Object target;
	private final Request request = new Request();
	private String response = "";

	public static class Request {
		private String url;
		private byte[] body;
		private String contentType = "application/octet-stream";

		public void SetContentType(String contentType) {
			this.contentType = contentType;
		}
	}

	public String _initialize(BA ba, String name, Object target) {
		_jobname = name;
		this.target = target;
		return "";
	}

	public String _poststring(String link, String text) {
		request.url = link;
		request.body = text.getBytes(StandardCharsets.UTF_8);
		BA.handler.post(new Runnable() {
			public void run() {
				new Thread(new Runnable() {
					public void run() {
						send();
					}
				}).start();
			}
		});
		return "";
	}

	public Request _getrequest() {
		return request;
	}

	private void send() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", request.contentType);
			OutputStream out = c.getOutputStream();
			out.write(request.body);
			out.close();
			_success = c.getResponseCode() / 100 == 2;
			InputStream in = _success ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			if (in != null) {
				in.transferTo(b);
				in.close();
			}
			response = b.toString("UTF-8");
			if (!_success)
				_errormessage = c.getResponseCode() + " " + response;
		} catch (Exception e) {
			_success = false;
			_errormessage = e.toString();
		}
		BA.handler.post(new Runnable() {
			public void run() {
				try {
					BA ba = (BA) ((Class<?>) target).getField("processBA").get(null);
					if (ba != null) // else the target's process has ended
						ba.raiseEvent(httpjob.this, "jobdone", httpjob.this);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public String _getstring() {
		return response;
	}

	/**
	 * Does nothing in this stub. The real HttpJob.Release deletes the temporary file that holds
	 * the downloaded response.
	 */
	public String _release() {
		return "";
	}
}
