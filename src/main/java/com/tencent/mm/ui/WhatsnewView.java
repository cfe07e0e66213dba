/*
 * Full-screen intro page drawn by paint: a dark background, a hint image, wrapped centred text and
 * a two-state button image, placed from the screen size and a scale factor. The pressed flag links
 * input and drawing. Key -5 or a pointer press near the button centre sets it, and paint then
 * shows the pressed image. Moving away or losing focus clears it. Releasing -5, or lifting the
 * pointer while pressed, calls exitWhatsnew. exitWhatsnew marks the page finished, clears the
 * cache store, and then either goes back one view or stores a setting and leaves simple mode.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.BaseFormView;
import unnamed.CacheManager;
import unnamed.Component;
import unnamed.ActionEvent;
import unnamed.Styles;
import unnamed.Graphics2;
import unnamed.Image2;
import unnamed.LayoutSpec;
import unnamed.DeviceProfile;
import unnamed.PlatformService;
import unnamed.ServiceLocator;
import unnamed.UiSettings;
import unnamed.Styles;

public final class WhatsnewView extends BaseFormView
{
	private Image2 hintImage;
	private Image2 page1Image;
	private Image2 page2Image;
	/**
	 * True when the page was opened over another view; exitWhatsnew then pops back instead of
	 * storing the setting.
	 */
	private boolean returnToParent = false;
	private String[] textLines;
	private LayoutSpec textFont;
	/**
	 * Multiplier for the hint position in paint, computed once in the constructor.
	 */
	private double scale = 1.0D;
	/**
	 * Chooses which button image paint draws, and whether a pointer up exits.
	 */
	private boolean pressed = false;
	/**
	 * Once set, paint draws only the background.
	 */
	private boolean finished = false;
	/**
	 * Centre of the unpressed button from the last paint, (0, 0) before the first paint; presses
	 * and moves are measured against it.
	 */
	private int touchX = 0;
	private int touchY = 0;

	public WhatsnewView( final boolean param )
	{
		super("");
		this.returnToParent = param;
		// Scale relative to a 240x400 reference screen
		double ratio;
		// Ratios of 0.7 or more scale by height over 400, others by width over 240. For example,
		// 240x320 (ratio 0.75) gives 0.8, and 360x640 (ratio 0.5625) gives 1.5.
		if ( !( Math.abs(( ratio = ( double ) DeviceProfile.screenWidth / ( double ) DeviceProfile.screenHeight ) - 0.6D ) < 0.1D ) && ratio - 0.6D > 0.0D )
		{
			this.scale = ( double ) DeviceProfile.screenHeight / 400.0D;
		}
		else
		{
			this.scale = ( double ) DeviceProfile.screenWidth / 240.0D;
		}

		// Scales within 0.05 of 1, such as 0.96, snap to exactly 1.
		if ( Math.abs(this.scale - 1.0D) < 0.05D )
		{
			this.scale = 1.0D;
		}


		// Non-wide screens get the Shake hint and the non-touch text; wide screens get the Voice
		// hint and the full-touch text.
		if ( !DeviceProfile.isWideScreen() )
		{
			this.hintImage = DeviceProfile.loadImage("/whatsnew/Shake.png");
		}
		else
		{
			this.hintImage = DeviceProfile.loadImage("/whatsnew/Voice.png");
		}

		this.page1Image = DeviceProfile.loadImage("/whatsnew/png1.png");
		this.page2Image = DeviceProfile.loadImage("/whatsnew/png2.png");
		this.textFont = Styles.emptyFont;
		// Falls back to the small font if either heading is wider than the screen width minus 20.
		if ( DeviceProfile.textWidth(StringTable.instance.whatsNew1, this.textFont) > DeviceProfile.screenWidth - 20 || DeviceProfile.textWidth(StringTable.instance.whatsNew2, this.textFont) > DeviceProfile.screenWidth - 20 )
		{
			this.textFont = Styles.smallFont;
		}

		if ( !DeviceProfile.isWideScreen() )
		{
			this.textLines = DeviceProfile.wrapLines(StringTable.instance.whatsNewVersion20, DeviceProfile.screenWidth - 20, this.textFont);
		}
		else
		{
			this.textLines = DeviceProfile.wrapLines(StringTable.instance.whatsNewVersion20FullTouch, DeviceProfile.screenWidth - 20, this.textFont);
		}

		DeviceProfile.setOrigin(this, 0, 0);
		this.getContentPane().getStyle().setBgTransparency(0);
		// Set here and cleared in buildContent, which popViews calls, so the flag stays on while
		// this page is stacked.
		PlatformService.setPlatformFlag(true);
	}

	public final void onClick( final ActionEvent event )
	{
		if ( Styles.captionStyle == event.getSource() )
		{
			this.exitWhatsnew();
		}

		super.onClick(event);
	}

	public final void buildContent()
	{
		PlatformService.setPlatformFlag(false);
	}

	public final void onPointerDown( final int x, final int y )
	{
		// A press counts only within 20 of the button centre: 12 across and 16 down is exactly 20
		// and still counts, since the test is strictly greater.
		if(distance(x, y, this.touchX, this.touchY) > 20.0D) {
			super.onPointerDown(x, y);
		} else {
			this.pressed = true;
			this.invalidate();
			super.onPointerDown(x, y);
		}
	}

	private static double distance( final int x, final int y, final int tx, final int ty )
	{
		int dx = x - tx;
		int dy = y - ty;
		return Math.sqrt((double)(dx*dx + dy*dy));
	}

	public final void onKeyPressed( final int keyCode )
	{
		super.onKeyPressed(keyCode);
		// Pressing -5 shows the pressed image; its release then exits.
		if ( keyCode == -5 )
		{
			this.pressed = true;
			this.invalidate();
		}

		return;
	}

	public final void onKeyReleased( final int keyCode )
	{
		super.onKeyReleased(keyCode);
		// Releasing -5 exits even if the press was never seen.
		if ( keyCode == -5 )
		{
			this.exitWhatsnew();
			this.pressed = false;
			this.invalidate();
			return;
		}

		// While pressed, other key releases change nothing.
		if ( this.pressed )
		{
			return;
		}

		// Releasing -1 to -4 while unpressed shows the pressed image without exiting; a later -5
		// release or pointer up then exits.
		switch(keyCode) {
		   case -4:
		   case -3:
		   case -2:
		   case -1:
			   this.pressed = true;
			   this.invalidate();
			   break;
		   default:
			   break;
		}

	}

	public final void onPointerMove( final int x, final int y )
	{
		if ( !this.pressed )
		{
			super.onPointerMove(x, y);
		}
		else
		{
			// Dragging more than 20 from the button centre cancels the press, so the later pointer
			// up does not exit.
			if ( distance(x, y, this.touchX, this.touchY) > 20.0D )
			{
				this.pressed = false;
				this.invalidate();
			}

			super.onPointerMove(x, y);
		}
	}

	public final void onFocusLost( final Component comp )
	{
		if ( this.pressed )
		{
			this.pressed = false;
			this.invalidate();
		}

		super.onFocusLost(comp);
	}

	private void exitWhatsnew()
	{
		this.finished = true;
		this.invalidate();
		// finished makes paint stop after the background fill from the next repaint on.
		CacheManager.getInstance().getStore().clear();
		// With returnToParent the page pops itself; otherwise it stays stacked, writes setting 49
		// when settings exist and turns off simple mode.
		if ( this.returnToParent )
		{
			ViewManager.goBackOne();
			return;
		}
		UiSettings settings;
		if ( ( settings = ServiceLocator.getInstance().getSettings() ) != null)
		{
			settings.setInt((short) 49, 1107296514);
		}

		PlatformService.setSimpleMode(false);
	}

	public final void onPointerUp( final int x, final int y )
	{
		// A release without a prior press is swallowed; super.onPointerUp is not called.
		if ( !this.pressed )
		{
			return;
		}
		else
		{
			this.pressed = false;
			this.exitWhatsnew();
			super.onPointerUp(x, y);
			return;
		}
	}

	public final void paint( final Graphics2 g )
	{
		int originX = this.getX();
		int originY = this.getY();
		g.setColor( -15985120);
		g.setAlpha(255);
		// The fill comes before the finished check, so a finished page shows only the background.
		g.fillRect(originX, originY, DeviceProfile.screenWidth, DeviceProfile.screenHeight, ( byte ) -1);
		if ( this.finished )
		{
			return;
		}
		int hintY = originY + ( int ) ( 42.0D * this.scale );
		// On screens shorter than 350 the hint moves up: scale 0.8 gives (int)(18 * 0.8) - 30 = 14
		// - 30 = -16 from the origin.
		if ( DeviceProfile.screenHeight < 350 )
		{
			hintY = originY + ( int )( 18.0D * this.scale ) - 30;
		}

		g.drawImage(this.hintImage, originX + ( DeviceProfile.screenWidth - this.hintImage.getWidth() ) / 2, hintY);
		g.setFont(this.textFont);
		g.setColor( 16777215);
		g.setAlpha(255);
		int lineHeight = this.textFont.getHeight();
		// Text centre starts at one third of the screen height plus 1.5 lines; below, it is pushed
		// down if it would overlap the hint.
		int textY = DeviceProfile.screenHeight / 3 + lineHeight * 3 / 2;
		int gap = 6;
		// The gap shrinks from 6 to 3 on tablet or beta builds and on screens shorter than 350.
		if ( ( ( !StringTable.isTablet() && !StringTable.isBetaBuild() ) ? 0 : 1 ) != 0 || DeviceProfile.screenHeight < 350 )
		{
			gap = 3;
		}

		// Keep the text below the hint image
		if ( hintY + this.hintImage.getHeight() + gap + lineHeight > textY )
		{
			textY = hintY + this.hintImage.getHeight() + gap + lineHeight;
		}

		// Button top starts 65 above the screen bottom less 1.5 button heights, relative to
		// originY.
		int buttonY = DeviceProfile.screenHeight - 65 - originY - ( int )( this.page1Image.getHeight() * 1.5D );
		int buttonX = ( DeviceProfile.screenWidth - this.page1Image.getWidth() ) / 2;
		// Text bottom is taken as textY plus a quarter line plus one line; the button must sit at
		// least 6 below it.
		if ( textY + lineHeight / 4 + lineHeight + 6 > buttonY )
		{
			buttonY = textY + lineHeight / 4 + lineHeight + 6;
		}

		// Centre the button in the space left below the text
		if ( buttonY + this.page1Image.getHeight() > DeviceProfile.screenHeight - 65 )
		{
			int textBottom = textY + lineHeight / 4 + lineHeight;
			// Example: screen 320, text bottom 200, button height 40 gives (320 + 200 - 40) / 2 =
			// 240.
			buttonY = ( DeviceProfile.screenHeight + textBottom - this.page1Image.getHeight() ) / 2;
		}

		if ( this.textLines != null )
		{
			for ( int line = 0; line < this.textLines.length; ++line )
			{
				int lineWidth = DeviceProfile.textWidth(this.textLines[line], this.textFont);
				int lineX;
				// Lines wider than the screen start at 0 instead of a negative x.
				if ( ( lineX = ( DeviceProfile.screenWidth - lineWidth ) / 2 ) < 0 )
				{
					lineX = 0;
				}

				// Lines are centred on textY: with 3 lines of height 16 they are drawn at textY -
				// 24, textY - 8 and textY + 8.
				g.drawString(this.textLines[line], lineX, textY - this.textLines.length * lineHeight / 2 + line * lineHeight);
			}
		}

		if ( this.pressed )
		{
			g.drawImage(this.page2Image, buttonX, buttonY);
		}
		else
		{
			// The touch centre updates only while unpressed, so it stays fixed during a press that
			// onPointerMove measures against.
			this.touchX = buttonX + this.page1Image.getWidth() / 2;
			this.touchY = buttonY + this.page1Image.getHeight() / 2;
			g.drawImage(this.page1Image, buttonX, buttonY);
		}

		super.paint(g);
	}

	public final void onShow()
	{
		// Each time the page is shown it repaints and clears the cache store.
		super.onShow();
		this.invalidate();
		CacheManager.getInstance().getStore().clear();
	}

	public final String getViewName()
	{
		return "WhatsnewView";
	}
}
