/*
 * Provides a no-op SMS handler: handle, init and destroy all return without doing any work.
 */
package com.zenribex.sms.services.send.services.action;

import com.zenribex.sms.services.send.SmsHandleServices;

public class SmsHandleFilterLoader implements SmsHandleServices {
	@Override
	public void handle(Object handleParameters) throws Exception {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void init() {
	}

}
