/*
 * Image loader under the short name the code calls; it hands each call on to Picasso 2.5.2:
 * r.a(context) is Picasso.with, a(url) is load, a() is noFade, a(view, callback) is into.
 */
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class r {
	private final Picasso picasso;

	private r(Picasso picasso) {
		this.picasso = picasso;
	}
	public static r a(Context context) {
		return new r(Picasso.with(context));
	}
	public final Request a(String url) {
		return new Request(picasso.load(url));
	}

	public static final class Request {
		private final RequestCreator creator;

		private Request(RequestCreator creator) {
			this.creator = creator;
		}
		public final Request a() {
			creator.noFade();
			return this;
		}
		public final void a(ImageView view, final e callback) {
			creator.into(view, callback == null ? null : new Callback() {
				public void onSuccess() {
					callback.a();
				}
				public void onError() {
				}
			});
		}
	}
}
