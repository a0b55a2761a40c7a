/*
 * Static helpers for drawing and numbers. They cover clipped blits of one sheet cell at a target
 * point, done plainly or through Nokia's DirectGraphics with a transform, and digit drawing from a
 * ten-cell strip built on those blits. The rest are index wrapping, random values from one shared
 * generator, and reading little-endian ints.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Util {

    private static Random random = new Random();
    
    /**
     * Returns the index to be used if you are looping through an array
     * backwards or forwards.  Will go from size-1 to 0 and from 0 to
     * size-1.
     * 指向一个循环的数组，index值为指定数组中的非负整数
     */
    public static short wrapIndex(int size, short index, int delta)
    {
            // Adds or subtracts size at most once, so the result is in range only when index plus
            // delta lies between -size and 2*size-1. For example, size 5, index 4 and delta 3 give
            // 7, which is returned as 2.
            short newIndex = (short)(index+delta);

            if (newIndex >= size)
                return (short)(newIndex - size);

            if (newIndex < 0)
                return (short)(newIndex + size);

            return newIndex;
    }

    public static void drawClipped(Graphics g, Image src, Rect clip,int targetX,
        int targetY)
    {
        int origX = g.getClipX();
        int origY = g.getClipY();
        int origH = g.getClipHeight();
        int origW = g.getClipWidth();

        // Clipping to the target cell and offsetting the whole image by the cell's position makes
        // only that cell appear. The previous clip is saved above and restored below, so callers
        // keep their own clip.
        g.setClip(targetX,targetY,clip.width,clip.height);

        try
        {
                g.drawImage(src, targetX-clip.x, targetY-clip.y,
                        Graphics.LEFT | Graphics.TOP);
        }catch(Exception ex)
        {
                System.out.println(ex.toString());
        }    

        g.setClip(origX, origY, origW, origH);
        
    }
      
    public static void drawClippedDirect(Graphics g, Image src, Rect clip,int targetX,
        int targetY, int transform)
    {
        int origX = g.getClipX();
        int origY = g.getClipY();
        int origH = g.getClipHeight();
        int origW = g.getClipWidth();

        g.setClip(targetX,targetY,clip.width,clip.height);

        try 
        {
                // The transform value is passed straight to DirectGraphics, while the clip still
                // uses the untransformed cell size.
                DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                dg.drawImage(src, targetX-clip.x, targetY-clip.y,
                        0, transform);
        }catch(Exception ex){
                System.out.println(ex.toString());
        }

        g.setClip(origX, origY, origW, origH);   
    }

    public static void drawNumber(Graphics g, Image src, boolean 
            isHorizontal, int number, int targetX, int targetY, boolean 
            isRightAligned)
    {
        int counter;
        Rect clipRect=new Rect(0,0,0,0);
        int halfWidth,halfHeight;
        if(isHorizontal)
        {
                // The strip holds the digits 0 to 9 in order, so each cell is one tenth of the
                // image along the strip.
                halfWidth=src.getWidth()/10;
                halfHeight=src.getHeight();
        }
        else
        {
                halfWidth=src.getWidth();
                halfHeight=src.getHeight()/10;
        }
                
        if(number==0)
        {
                clipRect.setBounds(0,0,halfWidth,halfHeight);
                Util.drawClipped(g, src, clipRect, targetX, targetY);
                clipRect=null;
                return;
        }
        
        if(isRightAligned)
        {
                int divisor = 10;
                counter = 0;
                // Counts the digits beyond the first and moves targetX right by that many cells,
                // so the leading digit lands at the given x. For 345 with 8-pixel cells the count
                // is 2, x 100 becomes 116, and 5, 4 and 3 are drawn at 116, 108 and 100.
                while (number/divisor != 0)
                {
                        divisor *= 10;
                        ++counter;
                }
                       targetX+=halfWidth*counter;           
        }
                
        // Digits come out least significant first and step leftwards. Negative numbers skip this
        // loop and draw nothing.
        while(number>0)
        {
                counter=number%10;
                if(isHorizontal)
                        clipRect.setBounds(counter*halfWidth,0,halfWidth,halfHeight);
                else
                        clipRect.setBounds(0,counter*halfHeight,halfWidth,halfHeight);
                
                Util.drawClipped(g,src,clipRect,targetX,targetY);
                number/=10;
                targetX-=halfWidth;
        }
        clipRect=null;
    }

    /**
     * Returns a random number from 0 up to, but not including, bits.
     */
    public static int randomBits(int bits){
        // The 32 random bits are taken as unsigned and scaled, so (u*bits)>>32 lies in 0 to
        // bits-1. For example, u=2^31 with bits 6 gives 3.
        return (int)((random.nextInt() & 0xFFFFFFFFL) * bits >> 32);
    }

    public static int randomRange(int low, int high) 
    {
            return Math.abs(random.nextInt()) % (high+1-low) + low;
    }

    /**
     * Reads an Intel byte order Int from the InputStream.
     */
    public static int readInt(InputStream in) {
        byte[] buf = new byte[4];
        try {
            new DataInputStream(in).readFully(buf);
        } catch(IOException e) {
            System.out.println("Read from stream error!");
        }
        // The first byte read is the least significant, so bytes 01 02 00 00 give 513.
        return ((buf[3] & 0xFF) << 24) | ((buf[2] & 0xFF) << 16) | ((buf[1] & 0xFF) << 8) | (buf[0] & 0xFF);
    }
    
}
