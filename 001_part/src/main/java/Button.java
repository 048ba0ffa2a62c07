/*
 * Draws a push button with a centered caption that shifts 2 pixels right and down while pressed.
 * While images are not loaded it also draws a bevel whose light and dark edges swap on press.
 * AmericanBingo sets isPressed and visible, and a hidden button draws nothing.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class Button 
{

   int x,y,w,h;
   boolean isPressed;
   String caption;
   Font theFont;
   int fontHeigth;
   boolean visible;
   GamePanel myGamePanel;

   public Button(int x,int y,int w,int h,String caption,GamePanel myGamePanel)
   {
      this.x=x;
      this.y=y;
      this.w=w;
      this.h=h;
      this.caption=caption;
      this.myGamePanel=myGamePanel; 
      isPressed=false;
      visible=true;
      // The font size is an even number from the width; for example w=120 gives 20.
      theFont=new Font("Monospaced", Font.BOLD, w/12*2);
      fontHeigth=w/12*2;
   }

   public void show()
   {
      visible=true;
   }

   public void hide()
   {
      visible=false;
   }

   public void paint(Graphics g)
   {
      int p,q;
      if (!visible) return;
      g.setColor(Color.black);
      g.setFont(theFont);
      if (isPressed){ 
         p=2;
         q=2;
      } else {
         p=0;
         q=0;
      }
      // The baseline y+h-(h-fontHeigth)/2 centers the text vertically; for example h=30 and font
      // 20 give y+25.
      g.drawString(caption,x+p+(w-g.getFontMetrics(theFont).stringWidth(caption))/2,
                           y+q+h-(h-fontHeigth)/2);
      
      if (isPressed) g.setColor(Color.black);
      else g.setColor(Color.lightGray);
      if (!myGamePanel.imagesLoaded){
         g.drawRect(x,y,w,1);
         g.drawRect(x,y,1,h);
      }
      if (isPressed) g.setColor(Color.lightGray);
      else g.setColor(Color.black);
      if (!myGamePanel.imagesLoaded){
         g.drawRect(x+w-1,y,1,h);
         g.drawRect(x,y+h-1,w,1);
      }
   }

   

}
