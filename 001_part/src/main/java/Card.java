/*
 * Represents one bingo card as six Line rows of height h/6: row 0 is the header and rows 1 to 5
 * hold the numbers. The background image is fetched from the applet's code base. loadCard fills 24
 * numeric cells from two-digit pairs, column by column, and skips the centre cell, which Column
 * fixes as "*". paint draws the header or the image, then the rows, then a zero-padded card number
 * just below the card.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

class Card 
{

   int x,y,w,h;
   Line[] line;
   Series mySeries;
   Font myFont;
   FontMetrics myFontMetrics;
   Font smallFont;
   Image cardBackgroundImage;
   int cardId;


   public Card(int x,int y,int w,int h,String cardbgImage,Series mySeries)
   {
      line=new Line[6];
      this.x=x;
      this.y=y;
      this.w=w;
      this.h=h;
      this.mySeries=mySeries;
      int p=h/6;
      myFont=new Font("Arial", Font.BOLD, h/9);
      smallFont=new Font("Monospaced", Font.BOLD, h/12);
      line[0]=new Line(x,y,w,p,0,this);
      // Applet.getImage returns at once and the image loads in the background.
      cardBackgroundImage=this.mySeries.myGamePanel.myGame.owner.getImage(this.mySeries.myGamePanel.myGame.owner.getCodeBase(),cardbgImage);
      for(int i=1;i<6;i++)
         line[i]=new Line(x,y+i*p,w,p,i,this);
   }

   public void paint(Graphics g)
   {
      if (!mySeries.myGamePanel.imagesLoaded){
         line[0].paint(g);
      } else g.drawImage(cardBackgroundImage,x,y,w,h,null);
      for(int i=1;i<6;i++)
         line[i].paint(g);
      g.setFont(smallFont);
      g.setColor(Color.black);
      g.drawString("CARD#:"+fXXXXXXXXX(cardId),
                   x,
                   y+h+h/13-1);
      if (!mySeries.myGamePanel.imagesLoaded){
         g.drawRect(x,y,w,h);
         g.drawRect(x+1,y+1,w-2,h-2);
      }
   }

   /**
    * Pads to nine digits and groups them in threes; for example 1234 gives "000,001,234".
    */
   public String fXXXXXXXXX(int p)
   {
      String s="000000000"+p;
      s=s.substring(s.length()-9);
      return s.substring(0,3)+","+s.substring(3,6)+","+s.substring(6);
   }

   public void loadCard(int cardId,String s)
   {
      this.cardId=cardId;
      for(int i=0;i<5;i++){
         for(int j=1;j<6;j++){
            // Cell index i*5+j-1 runs from 0 to 24, and index 12 (column 2, row 3) is skipped.
            // Later cells take pair index minus one, so 24 pairs (48 characters) are read; for
            // example i=3, j=2 gives index 16, which reads characters 30 to 31.
            if (i*5+j-1<12){
               line[j].column[i].number.caption=s.substring((i*5+j-1)*2,
                                                    (i*5+j-1)*2+2);
               line[j].column[i].number.isNumeric=true;
            }
            if (i*5+j-1>12){
               line[j].column[i].number.caption=s.substring((i*5+j-1-1)*2,
                                                    (i*5+j-1-1)*2+2);
               line[j].column[i].number.isNumeric=true;
            }
         }
      }
   }

}
