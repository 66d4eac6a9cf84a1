/*
 * Lays out a vertical column of image-backed text rows centred on the screen and highlights the
 * row under the last pointer position. setup must run before paintList, because it fixes the
 * geometry and clears any selection. The pointer handlers only record coordinates, and paintList
 * does the hit test, so selectedIndex reflects the pointer as of the most recent paint.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class MenuList {
	private int top = 0;
	private int bottom = 0;
	private int right;
	private int left;

	public int selectedIndex;
	private int pointerX; 
	private int pointerY;

	/**
	 * Row pitch, which is the image height plus a 3-pixel gap.
	 */
	private int itemHeight = 0;

	private String[] items;
	private Image selectedImage;
	private Image normalImage;

	public final void setup(String[] items, Image selectedImage,
			Image normalImage, int left ,int right ,int top ,int bottom ) {

		this.items = items;
		this.selectedImage = selectedImage;
		this.normalImage = normalImage;
		
		// the list always starts at the top left corner; left and top are ignored
		this.top = 0;
		this.bottom = bottom;
		this.left = 0;
		
		itemHeight = selectedImage.getHeight() + 3;
		// Centres the block. For bottom 320, image height 37 (itemHeight 40) and 3 items, y = 160
		// - 1*40 = 120; the odd count then lifts top by 20 to 100, so the middle row spans 140 to
		// 180 around 160.
		int y = ((this.bottom-this.top)/2) - (items.length/2)*itemHeight;	
		if(y >= this.top)
			this.top = y;
		if(items.length%2!=0)
			this.top-=itemHeight/2;		
		this.right = right;
		selectedIndex = -1;
		// Off-screen pointer, so no row is highlighted until a touch arrives.
		pointerX = -50;
		pointerY = -50;
	}

	public final void paintList(Graphics g) {
		// With left always 0, right works as the clip width.
		g.setClip(left, top, right, (bottom - top));
		// Cleared on every paint, so it stays -1 when the pointer is over no row.
		selectedIndex = -1;
		for (int i = 0; i < items.length; i++) {
			// The hit box is the image rectangle, horizontally centred on (left+right)/2; the
			// strict comparisons make its edge pixels count as outside.
			if (pointerX > (((left + right) / 2) - (selectedImage.getWidth() / 2))
					&& pointerX < ((((left + right) / 2) - (selectedImage
							.getWidth() / 2)) + selectedImage.getWidth())
					&& pointerY > (((top + (itemHeight * i))))
					&& pointerY < (((top
							+ (itemHeight * i) + selectedImage.getHeight())))) {
				selectedIndex = i;
				
				g.drawImage(selectedImage,
						(((left + right) / 2) - (selectedImage.getWidth() / 2)),
						(top + (itemHeight * i)), Graphics.TOP | Graphics.LEFT);
				g.setColor(255, 255, 255);
				g.setFont(Config.mediumBoldFont);
				g.drawString(items[i], ((left + right) / 2)
						- (Config.mediumBoldFont.stringWidth(items[i]) / 2), (top + (itemHeight * i)
								+ (itemHeight / 2) - (Config.mediumBoldFont.getHeight() / 2)-2), Graphics.TOP | Graphics.LEFT);
			}else{
					g.drawImage(normalImage, (((left + right) / 2) - (selectedImage.getWidth() / 2)),
							(top + (itemHeight * i)), Graphics.TOP | Graphics.LEFT);
					g.setFont(Config.mediumFont);
					g.setColor(255, 255, 255);
					g.drawString(items[i], ((left + right) / 2)
						- (Config.mediumFont.stringWidth(items[i]) / 2), (top + (itemHeight * i)
							+ (itemHeight / 2) - (Config.mediumFont.getHeight() / 2)-2), Graphics.TOP | Graphics.LEFT);
				}
			}		
	}
	
	public final void onPointerPressed(int x,int y)
	{
		pointerX = x;
		pointerY = y;
		
	}
	
	public final void onPointerReleased(int x,int y)
	{
		pointerX = x;
		pointerY = y;
	}
}
