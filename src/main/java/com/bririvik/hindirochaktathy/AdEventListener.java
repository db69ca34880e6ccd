/*
 * Forwards one callback to a Handler: the no-argument a() posts a Message whose what is 123, and
 * MainActivity's handler shows its ad bar on that code. The other overrides do nothing.
 */
package com.bririvik.hindirochaktathy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class AdEventListener extends com.google.android.gms.ads.a_2 {
	private Context context;
	Handler handler;
	public AdEventListener(Context context, Handler handler) {
		this.context 	= context;
		this.handler 	= handler;
	}
	@Override
	public final void a() {
		Message message = new Message();
		message.what = 123;
		if (handler != null)
			handler.sendMessage(message);
	}
	@Override
	public final void a(int errorCode) {
	}

	@Override
	public final void b() {
	}

	@Override
	public final void c() {
	}

	@Override
	public final void d() {
	}

}
