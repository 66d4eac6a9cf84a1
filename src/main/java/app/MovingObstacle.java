/*
 * Drives a heart sprite that sweeps back and forth along one screen axis and costs the player a
 * life when it touches any of the owner canvas's four character sprites. The constructor picks the
 * axis and start point from direction 1 to 4. move steps the position, animate cycles the frame
 * and paints the sprite, and paintAndCheckHit tests contact and draws the hit effect.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MovingObstacle 
{
	private GameCanvas owner;
	private Sprite imageSprite;
	private int x = 0;
	private int y = 0;
	private boolean up,down,left,right;
	private DecalEffect effect;
	private int counter = 0;
	private int timeCount = 0;
	private boolean decrement = false;
	/**
	 * Static, so one hit stops hit checks in every instance; nothing in this class sets it back to
	 * false.
	 */
	public static boolean collided = false;
	
	public MovingObstacle(GameCanvas canvas,int direction)
	{
		this.owner = canvas;
		effect = new DecalEffect();
		y = owner.getHeight()/2;
		x = owner.getWidth()/2;
		// Any other direction sets no flag, which leaves the sprite at screen centre and still
		// under move.
		if(direction == 1) 
		{
			up = true;
			down = false;
			y = Config.mediumFont.getHeight()+2;
			x = owner.getWidth()/4;
		}
		else if(direction == 2) 
		{
			down = true;
			up = false;
			y = owner.getHeight()-Config.mediumFont.getHeight();
			x = owner.getWidth()/2+ owner.getWidth()/8;
		}
		else if(direction == 3) 
		{
			left = true;
			right = false;
			y = owner.getHeight()/3;
			x = 0;
		}
		else if(direction == 4) 
		{
			left = false;
			right = true;
			y = owner.getHeight()/2+owner.getHeight()/8;
			x = owner.getWidth();
		}
		// The strip is cut into four equal-width frames, indexed 0 to 3 by animate.
		imageSprite = new Sprite(GameImages.redHeart,GameImages.redHeart.getWidth()/4,GameImages.redHeart.getHeight());
	}
	
	public final void animate(Graphics g) 
	{
		// counter bounces between 0 and 3 and changes only on even timeCount: 0,1,2,3, then 2,1,0,
		// then up again, so each frame shows for two calls.
		if(counter > 2) 
			decrement = true;
		if(counter <= 0) 
		{
			decrement = false;
		}
		if(timeCount%2 == 0) 
		{
			if(decrement)
			{
				counter--;
			} 
			else if(!decrement) 
			{
				counter++;
			}
		}
		timeCount++;
		imageSprite.setRefPixelPosition(x, y);
		imageSprite.setFrame(counter);
		imageSprite.paint(g);
	}
	
	public final void paintAndCheckHit(Graphics g,int playerX,int playerY)
	{
		if(GameCanvas.running) 
		{
			if(!collided)
			{
				boolean flag = owner.upSprite.collidesWith(imageSprite,true)||owner.downSprite.collidesWith(imageSprite,true)
				||owner.leftSprite.collidesWith(imageSprite,true)||owner.rightSprite.collidesWith(imageSprite,true);
				
				if(flag)
				{
					collided = true;
					if(SettingsCanvas.musicOn)
					{
						SoundPlayer.stop(owner.menuScreen.soundPlayer.laughPlayer);
						SoundPlayer.stop(owner.menuScreen.soundPlayer.rustlePlayer);
						owner.menuScreen.soundPlayer.play(owner.menuScreen.soundPlayer.squeakPlayer,1);
					}
					// The player coordinates only place the decal; the collision test uses the
					// sprites themselves.
					effect.start(playerX,playerY,0);
					GameCanvas.lives--;
					moveObstacleAwayFromMouse();
				}
			}	
			effect.draw(g);
		}
	}
	
	private void moveObstacleAwayFromMouse()
	{
		// Pushes the sprite one character height plus 5 pixels further along its current travel
		// direction.
		if(up && !down)
			y+=GameImages.characterDown.getHeight()+5;
		else if(!up && down)
			y-=GameImages.characterDown.getHeight()+5;
		else if(left && !right)
			x+=GameImages.characterDown.getHeight()+5;
		else if(!left && right)
			x-=GameImages.characterDown.getHeight()+5;
	}
	
	public final void move() 
	{
		// The flag named up makes y grow. The edge test runs before the 8-pixel step, so the
		// sprite can pass the limit by one step before it turns.
		if(up && !down) 
		{
			if(y > owner.getHeight()-Config.mediumFont.getHeight()) 
			{
				down = true;
				up = false;
			}
			y+=8;
		} 
		else if(!up && down)
		{
			if(y<Config.mediumFont.getHeight()+2) 
			{
				up = true;
				down = false;
			}
			y-=8;
		} 
		else if(left && !right) 
		{
			if(x > owner.getWidth()-GameImages.redHeart.getWidth()/4) 
			{
				right = true;
				left = false;
			}
			x+=8;
		} 
		else if(!left && right) 
		{
			if(x< 0) 
			{
				right = false;
				left = true; 
			}
			x-=8;
		}
	}
}
