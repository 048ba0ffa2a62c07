/*
 * Draws one card cell and holds its Number. Colors are chosen in priority order: header letter,
 * blink, free "*", marked, warned, plain. Row 0 cells take a BINGO letter and the cell at row 3,
 * column 2 takes "*", while Card.loadCard sets the numbers.
 */
import java.awt.Color;
import java.awt.Graphics;

class Column implements GameState
{

   int x,y,w,h;
   Number number;
   Line myLine;
   int blinkCounter;
   Color[] bgColor;
   String bingo="BINGO";


   public Column(int x,int y,int w,int h,int row,int col,Line myLine)
   {
      bgColor=new Color[6];
      this.x=x;
      this.y=y;
      this.w=w;
      this.h=h;
      this.myLine=myLine;
      for(int i=0;i<6;i++){
         // Fades from white to light blue: i=0 gives (255,255,255) and i=5 gives (149,149,255).
         int q=255-i*255/12;
         bgColor[i]=new Color(q,q,255);
      }
      number=new Number(this);
      blinkCounter=0;
      if (row==0){
         number.caption=""+bingo.charAt(col);
      } else if (row==3&&col==2){
         number.caption="*";
      }
   }

   public void paint(Graphics g)
   {
      int p=0;
      Color bg;
      Color fg;
      // A caption found in "BINGO", such as a header letter, takes the header colors and its blink
      // counter is left alone.
      if (bingo.indexOf(number.caption)>=0){
         bg=Color.black;
         fg=Color.white;
      } else {
         if (blinkCounter!=0&&!number.marked) {
            // A counter of 6 picks bgColor[5], the bluest, and each paint steps toward white.
            // Marked cells skip the blink colors but still count down.
            bg=bgColor[blinkCounter-1];
            fg=Color.black;
         } else if (number.caption.equals("*")) {
            bg=Color.orange;
            fg=Color.red;
         } else if (number.marked){
            // A marked cell is orange on blue while the game is WAITING and white on red
            // otherwise.
            if (myLine.myCard.mySeries.myGamePanel.myGame.gameState==WAITING){
               bg=Color.orange;
               fg=Color.blue;
            } else {
               bg=Color.red;
               fg=Color.white;
            }
         } else if (number.warned) {
            bg=Color.green;
            fg=Color.yellow;
         } else {
            bg=Color.white;
            fg=Color.black;
         }
        if (blinkCounter>0) blinkCounter--;
      }
      g.setColor(bg);
      if (!myLine.myCard.mySeries.myGamePanel.imagesLoaded){
         g.fillRect(x,y,w,h);
      } else {
         // With images loaded, the fill leaves a margin so the background image frames the cell.
         g.fillRect(x+4,y+4,w-6,h-8);
      }
      if (!myLine.myCard.mySeries.myGamePanel.imagesLoaded){
         g.setColor(Color.black);
         g.drawRect(x,y,w,h);
      }
      g.setColor(fg);
      g.setFont(myLine.myCard.myFont);
      p=g.getFontMetrics(myLine.myCard.myFont).stringWidth(number.caption);
      // hh is descent minus ascent, which is negative, so the baseline y+(h-hh)/2 centers the
      // glyphs; for example h=30, ascent 12 and descent 3 give y+19.
      int hh=g.getFontMetrics(myLine.myCard.myFont).getDescent()-g.getFontMetrics(myLine.myCard.myFont).getAscent();
      g.drawString(number.caption,x+(w-p)/2,y+(h-hh)/2);
   }

}
