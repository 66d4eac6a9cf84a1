/*
 * Opens the URL as an HTTP connection and reads its body one byte at a time, either for the
 * declared length or until end of stream, then returns it as a string. Any failure to open, read
 * or connect returns "Nodata" instead of throwing.
 */
package app;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Reads the text of a URL over HTTP; "Nodata" when it can't be had.
 */
final class WebClient {

	public final String fetch(String url) {
		try {
			System.out.println(" Score submit Url() =  " + url);
			StringBuffer httpStr = new StringBuffer();

			HttpConnection connection;
			try {
				connection = (HttpConnection) Connector.open(url);
			} catch (Exception e) {
				return "Nodata";
			}

			InputStream inputStream;
			try {
				inputStream = connection.openInputStream();
			} catch (IOException e) {
				// The connection is open here, so it is closed before giving up.
				if (connection != null) {
					connection.close();
				}
				return "Nodata";
			}

			// This is -1 when the server gives no length, which selects the end-of-stream loop
			// below.
			long length = connection.getLength();
			int num = 0;
			if (length != -1) {
				while (num < length) {
					int nRead = inputStream.read();
					// Counts reads rather than bytes kept, so a stream that ends early still stops
					// after length reads.
					num++;
					if (nRead != -1) {
						httpStr.append((char) nRead);
					}
				}
			} else {
				// Length unknown: read until the end of the stream
				int ch;
				while ((ch = inputStream.read()) != -1) {
					inputStream.available();
					httpStr.append((char) ch);

				}
			}

			inputStream.close();
			connection.close();
			System.out.println("Successs ====== " + httpStr.toString());
			return httpStr.toString();
		} catch (ConnectionNotFoundException conne) {
			return "Nodata";
		} catch (SecurityException ae) {
			return "Nodata";
		} catch (IOException ioe) {
			return "Nodata";
		} catch (Exception e) {
			return "Nodata";
		}
	}
}
