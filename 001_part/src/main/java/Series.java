/*
 * Places four bingo cards in a two-by-two grid inside a rectangle split into 11 by 13 cells. It
 * paints the cards and fills them from an encoded string.
 */
import java.awt.Graphics;

class Series {
   final int MAXCARDS = 4;
   int x, y, w, h;
   Card[] card = new Card[MAXCARDS];
   GamePanel myGamePanel;

   public Series(int x, int y, int w, int h, String title,  GamePanel myGamePanel) {
      this.x = x;
      this.y = y;
      // The width and height are rounded down to whole multiples of the cell count.
      this.w = w / 11 * 11;
      this.h = h / 13 * 13;
      this.myGamePanel = myGamePanel;

      int xp, yp;
      int cellW = w / 11;
      int cellH = h / 13;

      for (int i = 0; i < MAXCARDS; i++) {
         // The card index divided by two picks the column, and the left column is moved in by
         // three quarters of a cell. For example, w=110 gives cellW=10, so card 0 starts at x+7
         // and card 2 at x+60.
         xp = x + (i / 2) * 6 * cellW + ((i / 2) == 0 ? 3 * cellW / 4 : 0);
         // Odd-indexed cards go in the lower row, seven cells down, which leaves a one-cell gap
         // below each card that is six cells tall.
         yp = y + (i % 2) * 7 * cellH;
         card[i] = new Card(xp, yp, 5 * cellW, 6 * cellH, title, this);
      }
   }

   public void paint(Graphics g) {
      for (int i = 0; i < MAXCARDS; i++) {
         card[i].paint(g);
      }
   }

   public void loadSeries(String s) {
      String cs;
      int id;
      int cnt = 0;
      int n;

      while (true) {
         n = s.indexOf(':');
         if (n < 0) {
            return;
         }
         id = Integer.parseInt(s.substring(0, n));
         // each card's data is 48 characters long, followed by one separator
         cs = s.substring(n + 1, n + 1 + 48);
         // Skips the 48 data characters and their separator, so the next record begins with its
         // own id and colon.
         s = s.substring(n + 1 + 48 + 1);
         card[cnt++].loadCard(id, cs);

      }
   }

}
