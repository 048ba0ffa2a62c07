/*
 * Draws a "How Many Cards?" picker: the prompt on the upper half and digits 0 to 4 in five equal
 * slots below. A double rectangle marks the selected slot. select turns a click's x inside the
 * widget into a slot index.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class BuyCards 
{

   int x,y,w,h;
   boolean isPressed;
   String caption;
   Font myFont;
   int fontHeigth;
   int charsWidth;
   int selected;
   boolean visible;
   GamePanel myGamePanel;

   public BuyCards(int x,int y,int w,int h,GamePanel myGamePanel)
   {
      this.x=x;
      this.y=y;
      // The width and height are rounded down to multiples of 5 and 3 so the slots split evenly.
      this.w=w/5*5;
      this.h=h/3*3;
      this.myGamePanel=myGamePanel; 
      isPressed=false;
      // Uses the unrounded arguments; for example w=300 and h=60 give min(40, 20) = 20.
      fontHeigth=Math.min(w/15*2,h/3);
      myFont=new Font("Monospaced", Font.BOLD, fontHeigth);
      visible=true;
      selected=0;
      charsWidth=0;
   }

   public void show()
   {
      visible=true;
   }

   public void hide()
   {
      visible=false;
   }

   public void select(int xx,int yy)
   {
      // For example w=300 makes slots 60 wide, so xx=130 selects slot 2.
      selected=xx/(w/5);
   }

   public void paint(Graphics g)
   {
      int p,q;
      if (!visible) return;
      if (charsWidth==0) charsWidth=g.getFontMetrics(myFont).stringWidth("0");
      g.setColor(Color.black);
      g.setFont(myFont);
      // Centers the prompt as 15 characters of the one measured width, which fits a monospaced
      // font.
      g.drawString("How Many Cards?",x+(w-charsWidth*15)/2,
                           y+h/2-2);
      for(int i=0;i<5;i++){
         g.drawString(""+i,x+i*w/5+(w/5-charsWidth)/2,
                           y+h-(h-fontHeigth)/4);
      }
      q=2;
      p=3;
      g.drawRect(x+selected*w/5+p,y+h/2+q,w/5-p*2,h/2-q*2);
      p++;
      g.drawRect(x+selected*w/5+p,y+h/2+q+1,w/5-p*2,h/2-q*2-2);
      if (!myGamePanel.imagesLoaded){
         g.drawRect(x,y,w,h);
         g.drawRect(x+1,y+1,w-2,h-2);
      }
   }

}
