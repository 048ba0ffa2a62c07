/*
 * Draws a caption centred in a rectangle, using a bold monospaced font sized from the width.
 * Painting does nothing while the splash is hidden.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class Splash {
   int x, y, w, h;
   String caption;
   Font theFont;
   int fontHeigth;
   boolean visible;
   GamePanel myGamePanel;

 
   public Splash(int xp, int yp, int width, int height,
           String cap,  GamePanel myGamePanel) {
      x = xp;
      y = yp;
      w = width;
      h = height;
      caption = cap;

      this.myGamePanel = myGamePanel;
      visible = true;
      
      // The point size is one sixth of the width in whole twelfths. For example, w=300 gives 50.
      theFont = new Font("Monospaced", Font.BOLD, w / 12 * 2);
      fontHeigth = w / 12 * 2;
    
   }

   public void show() {
      visible = true;
   }

   public void hide() {
      visible = false;
   }

   public void paint(Graphics g) {
      if (!visible) {
         return;
      }
      g.setColor(Color.black);
      g.setFont(theFont);
      // The baseline is set so the font height sits centred vertically. For example, h=100 and a
      // font height of 50 put the baseline at y+75.
      g.drawString(caption, x + (w - g.getFontMetrics(theFont).stringWidth(caption)) / 2, y + h - (h - fontHeigth) / 2);
   }

}
