/*
 * Counts down to the next game. setTime fixes the end moment ms0 that many seconds from now, and
 * paint shows "Next Game:" above the time left as HH:MM:SS. ms0 starts as the construction time,
 * so the clock reads 00:00:00 until setTime is called.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class Clock 
{

   int x,y,w,h;
   long ms0;
   Font myFont;
   Font myFontSmall;
   int fontHeigth;
   int fontHeigthSmall;
   int charsWidth;
   int charsWidthSmall;
   boolean visible;
   GamePanel myGamePanel;

   public Clock(int x,int y,int w,int h,GamePanel myGamePanel)
   {
      this.x=x;
      this.y=y;
      this.w=w;
      this.h=h;
      fontHeigth=h/2;
      fontHeigthSmall=h/3;
      myFont=new Font("Monospaced", Font.BOLD, fontHeigth);
      myFontSmall=new Font("Monospaced", Font.BOLD, fontHeigthSmall);
      charsWidth=0;
      visible=true;
      ms0=System.currentTimeMillis();
      this.myGamePanel=myGamePanel; 
   }

   public void show()
   {
      visible=true;
   }

   public void hide()
   {
      visible=false;
   }

   public void setTime(int seconds)
   {
      // For example setTime(90) puts the end 90 000 ms from now.
      ms0=System.currentTimeMillis()+seconds*1000;
   }

   public void paint(Graphics g)
   {
      if (!visible) return;
      long ms=System.currentTimeMillis();
      // Once the end has passed, time is held at ms0 so the display stops at zero and never goes
      // negative.
      if (ms>ms0) ms=ms0;
      // Text widths are measured on the first paint, since font metrics need a Graphics.
      if (charsWidth==0) {
         charsWidth=g.getFontMetrics(myFont).stringWidth("00:00:00");
         charsWidthSmall=g.getFontMetrics(myFontSmall).stringWidth("Next Game:");
      }
      g.setColor(Color.black);
      g.setFont(myFontSmall);
      g.drawString("Next Game:",
                   x+(w-charsWidthSmall)/2,
                   y+fontHeigthSmall+2);
      g.setFont(myFont);
      g.drawString(fXX_XX_XX(ms),
                   x+(w-charsWidth)/2,
                   y+h-(h-fontHeigth)/3);
      if (!myGamePanel.imagesLoaded){
         g.drawRect(x,y+2,w,h-4);
         g.drawRect(x+1,y+3,w-2,h-6);
      }
   }

   public String fXX_XX_XX(long ms)
   {
      // Whole seconds left; for example 3 725 000 ms gives 3725 s, which is 1 h, 2 min and 5 s,
      // shown as 01:02:05.
      int tt=(int)(ms0-ms)/1000;
      int hh=tt/(60*60);
      int mm=tt%(60*60)/60;
      int ss=tt%(60*60)%60;
      return fXX(hh)+":"+fXX(mm)+":"+fXX(ss);
   }

   public String fXX(int n)
   {
      String s="00"+n;
      return s.substring(s.length()-2);
   }

}
