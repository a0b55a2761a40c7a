/*
 * Paints an 11-column by 13-row window of a two-layer tile grid, at 16 pixels per tile, with the
 * window's top-left tile at startX, startY. The object layer is drawn after the ground layer, so
 * its tiles cover the ground tiles.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap {
	Image tilesImage=null;
	byte[][]groundLayer;
	byte[][] objectLayer;

	byte tileWidth;
	byte tileHeight;

	Image overlayImage=null;

	byte startX;
	byte startY;
	byte cameraX;
	byte cameraY;

	Rect clipRect;

	public void paint(Graphics g)
	{
		clipRect=new Rect(0,0,0,0);

		//Draw ground layer
		for(int row=startY;row<(startY+13);++row)
		{
			for(int col=startX;col<(startX+11);++col)
			{
				// Tile values count from 1 across a sheet eight tiles wide. Value 10 becomes index
				// 9, giving column 9%8=1 and row 9/8=1, so the cell at (16,16) is copied. Value 0
				// gives cell (-16,0), which lies outside the sheet, so nothing is drawn for that
				// tile. startY+13 and startX+11 must stay within the layer arrays.
				clipRect.setBounds(((groundLayer[row][col]-1)%8)*16, 
					(groundLayer[row][col]-1)/8*16, 16, 16);
				Util.drawClipped(g,tilesImage, clipRect, (col-startX)*16,
				(row-startY)*16);
			}
		}

		//Draw object layer
		for(int row=startY;row<(startY+13);++row)
		{
			for(int col=startX;col<(startX+11);++col)
			{
				clipRect.setBounds(((objectLayer[row][col]-1)%8)*16, 
					(objectLayer[row][col]-1)/8*16, 16, 16);
				Util.drawClipped(g,tilesImage, clipRect, (col-startX)*16,
				(row-startY)*16);
			}
		}
	}
}
