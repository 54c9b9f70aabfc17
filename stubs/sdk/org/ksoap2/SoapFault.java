// Stand-in for ksoap2-android's org.ksoap2.SoapFault (not served by any registry): a soap:Fault
// answer, thrown by HttpTransportSE.call. The message is the fault's text.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public SoapFault(String message) {
		super(message);
	}
}
