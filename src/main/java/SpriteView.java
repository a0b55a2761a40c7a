/*
 * Draws two 32-by-32 characters at their screen positions, each cut from its own sprite sheet by a
 * frame column and row. Both images are loaded once in the constructor; if loading throws, a
 * message is printed and the images stay null.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteView {
        Image playerImage;
        byte playerFrameX=0;
        byte playerFrameY=0;
        int playerX;
        int playerY;
        
        Image secondImage;
        byte secondFrameX=0;
        byte secondFrameY=0;
        int secondX;
        /**
         * This is evaluated at construction, when playerY is still 0, so secondY starts at -32 and
         * does not follow later changes to playerY.
         */
        int secondY=playerY-32;
        
        public SpriteView()
        {
                try
                {
                        playerImage=Image.createImage("/player.png");
                        secondImage=Image.createImage("/else.png");
                }catch(IOException ex)
                {
                        System.out.println("没有图片");
                }
        }
        
        //Draw all the characters on the map
        protected void paintSprites(Graphics g)
        {
                // The clip limits drawing to one 32-pixel cell at the sprite's position, and the
                // sheet is shifted left and up by the frame offsets so the chosen frame lands in
                // that cell. For frame column 2, row 1, the sheet's top-left goes to (playerX-64,
                // playerY-32). The last clip set stays on g after the method returns.
                g.setClip(playerX,playerY,32,32);
                g.drawImage(playerImage,playerX-playerFrameX*32,playerY-playerFrameY*32,
                        Graphics.TOP|Graphics.LEFT);
                
                g.setClip(secondX,secondY,32,32);
                g.drawImage(secondImage,secondX-secondFrameX*32,secondY-secondFrameY*32,
                        Graphics.TOP|Graphics.LEFT);
        }
}
