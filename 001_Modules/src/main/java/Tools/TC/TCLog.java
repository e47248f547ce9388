/*
 * Deprecated forwarder that returns the shared logger from Log.get().
 */
package Tools.TC;

import java.util.logging.Logger;

import system.logging.Log;

@Deprecated
public class TCLog {

	public static Logger get() {
		return Log.get();
	}

}
