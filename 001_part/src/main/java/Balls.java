/*
 * Keeps balls 0 to 75 by number and draws the caller board as five rows of sixteen cells. Each row
 * is a letter cell followed by fifteen numbers, and only called numbers are filled in. The letter
 * cells and borders are drawn only while images are not loaded, and the last call blinks yellow.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class Balls 
{

   int x,y,w,h;
   Ball[] ball;
   int lastCall;
   GamePanel myGamePanel;
   Font myFont;
   String bingo="BINGO";


   public Balls(int x,int y,int w,int h,GamePanel myGamePanel)
   {
      ball = new Ball[76];
      this.x=x;
      this.y=y;
      // Width and height are rounded down to multiples of 16 and 5 so the cells tile exactly; for
      // example, a width of 250 becomes 240, giving cells 15 wide.
      this.w=w/16*16;
      this.h=h/5*5;
      this.myGamePanel=myGamePanel; 
      // -1 matches no cell, so nothing blinks until the first call.
      lastCall=-1;
      myFont=new Font("Monospaced", Font.BOLD, h/7);
      for(int i=0;i<76;i++)
         ball[i]=new Ball(i,this);
   }

   public boolean wasCalled(int p)
   {
      return ball[p].wasCalled();
   }

   public void call(int p)
   {
      ball[p].call();
      lastCall=p;
   }

   public void paint(Graphics g)
   {
      int c,d;
      int p;
      int capW=g.getFontMetrics(myFont).stringWidth("00");
      int capx=(w/16-capW)/2;
      // Centers one letter, taken as half the width of "00".
      int bingox=(w/16-capW/2)/2;
      if (!myGamePanel.imagesLoaded){
         g.setColor(Color.white);
         g.fillRect(x,y,w,h);
      }
      for(c=0;c<5;c++){
      for(d=0;d<16;d++){
         // Row c holds c*15+1 to c*15+15; for example c=2, d=4 gives ball 34.
         if (d==0) p=0;
         else p=c*15+d;
         if (ball[p].wasCalled()||d==0){
            boolean write=false;
            if (d==0){
               if (!myGamePanel.imagesLoaded){
                  g.setColor(Color.black);
                  g.fillRect(x,y+c*(h/5),w/16,h/5);
               }
            } else {
               g.setColor(Color.blue.darker().darker());
               g.fillRect(x+d*w/16+1,y+c*(h/5)+2,w/16-2,h/5-3);
            }
            if (p==lastCall){
               // The last call's text shows only when (cycles&3) is 2 or 3, so it is on for half
               // of every four ticks.
               if ((myGamePanel.myGame.owner.cycles&3)>=2){
                  g.setColor(Color.yellow);
                  write=true;
               }
            } else 
            {
               g.setColor(Color.white);
               write=true;
            }
            if (write){
               g.setFont(myFont);
               if (d==0){
                  if (!myGamePanel.imagesLoaded)
                     g.drawString(""+bingo.charAt(c),
                                  x+bingox,
                                  y+h/7+c*h/5);
               } else 
                  g.drawString(ball[p].number.caption,
                               x+d*w/16+capx,
                               y+h/7+c*h/5);
            }
         }
      }
         if (!myGamePanel.imagesLoaded){
            g.setColor(Color.black);
            g.drawLine(x,y+c*h/5,x+w,y+c*h/5);
         }
      }
      if (!myGamePanel.imagesLoaded){
         g.setColor(Color.black);
         g.drawRect(x,y,w,h);
         g.drawRect(x+1,y+1,w-2,h-2);
      }
   }

}
