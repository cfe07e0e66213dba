package com.tencent.mm.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The plain screen shown while the app starts: a dark background with the app name. It is a
 * bare lcdui Canvas, so it needs neither the theme nor the texts, which load behind it. The first
 * view the toolkit shows takes the display over from it.
 */
final class SplashView extends Canvas
{
	private static SplashView current;
	private final String name;

	private SplashView(String name)
	{
		this.name = name;
		setFullScreenMode(true);
	}

	static void show(MIDlet midlet)
	{
		String name = midlet.getAppProperty("MIDlet-Name");
		current = new SplashView(name == null ? "" : name);
		Display.getDisplay(midlet).setCurrent(current);
	}

	/**
	 * Called once the start-up work is done: the splash stops drawing and is dropped.
	 */
	static void hide()
	{
		current = null;
	}

	protected void paint(Graphics g)
	{
		g.setColor(0x2f3133);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (current != this)
		{
			return;
		}
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		g.setFont(font);
		g.setColor(0xffffff);
		g.drawString(this.name, getWidth() / 2, getHeight() / 2 - font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
	}
}
