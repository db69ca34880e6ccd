/*
 * Stand-in for the support library's DrawerLayout (not served here), under the short names the
 * code calls: e(View) opens a drawer, f(View) closes it, a() closes all, a(DrawerListener) adds a
 * listener. The first child is the content; the others are drawers, shown only while open.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
	private final List<DrawerListener> listeners = new ArrayList<DrawerListener>();

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void a(DrawerListener listener) {
		listeners.add(listener);
	}
	public void e(View drawer) {
		drawer.setVisibility(View.VISIBLE);
		for (DrawerListener listener : listeners) {
			listener.onDrawerSlide(drawer, 1f);
			listener.onDrawerOpened(drawer);
		}
	}
	public void f(View drawer) {
		if (drawer.getVisibility() != View.VISIBLE)
			return;
		drawer.setVisibility(View.GONE);
		for (DrawerListener listener : listeners) {
			listener.onDrawerSlide(drawer, 0f);
			listener.onDrawerClosed(drawer);
		}
	}
	public void a() {
		for (int i = 1; i < getChildCount(); i++)
			f(getChildAt(i));
	}

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);
		void onDrawerOpened(View drawerView);
		void onDrawerClosed(View drawerView);
		void onDrawerStateChanged(int newState);
	}
}
