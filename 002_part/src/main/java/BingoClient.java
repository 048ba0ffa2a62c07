/*
 * Runs a bingo client as an AWT applet. init starts a worker thread whose run method builds all
 * state in initVars, creates a Client and sends a LOGIN line built from applet parameters. It then
 * loops every 250 ms through repaint, sleep and, with an emulated server, client.emulateServer.
 * Each paint first re-evaluates the cards through checkLine, which in automatic mode can also send
 * LINE or BINGO claims. It then redraws cards, recent balls, the 1–90 panel, status text, button,
 * banner and splash into an off-screen image and copies that image to the screen. Card numbers,
 * marks and highlights sit in parallel arrays indexed by card 0–59 and cell 0–14, where cell
 * row*5+k is the k-th number of row 0–2.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Random;

public class BingoClient extends Applet implements Runnable {

   Random rnd = new Random();

   public Image banner;
   public Image banner2;
   public Image lineSplash;
   public Image bingoSplash;
   /**
    * Both flags suppress further claims in pressButton and assembleCardMonitors, and paintSplash
    * draws the matching splash image while they are set.
    */
   public boolean hasBingo;
   public boolean hasLine;
   public int forNothing;
   public int forLine;
   public int forBingo;
   public int almostForBingo;
   public int interactive;
   public int automatic;
   public int realServer;
   public int emulatedServer;
   public int maxSeries;

   /**
    * Created in run; stop, destroy and the claim methods dereference it, so they depend on run
    * having reached that point.
    */
   public Client client;

   /**
    * The panel flashes this ball number; -1 after initVars matches no ball, so nothing flashes.
    */
   public int lastBall;
   /**
    * Card numbers shown in the three card positions in automatic mode; checkLine refills it with
    * the cards closest to winning, and -1 leaves a position blank.
    */
   public int[] cardIndex;
   /**
    * Only w and h are used in the shown code: the applet size captured in initVars, which also
    * sizes the off-screen stage image.
    */
   public int x, y, w, h;
   /**
    * Previous mouse position, the start point for the interpolated hit test on mouse moves.
    */
   public int olde_x = 0, olde_y = 0;
   /**
    * Sized 91 so a ball number indexes it directly; entries 1–90 are true once that ball is out,
    * and clearBalls never touches entry 0.
    */
   public boolean deadBall[];
   /**
    * 1 is between rounds, 2 or 4 is the line phase (getGameState folds 4 into 2) and 3 is the
    * bingo phase, as pressButton and the painters branch on it.
    */
   public int gameState;
   /**
    * 1 is interactive (player clicks cells and the button), 2 is automatic (cells mark themselves
    * and claims are sent without input); set from the GAMEMODE parameter.
    */
   public int gameMode;
   /**
    * 2 when the GAMESERVER parameter says EMULATED; run then calls client.emulateServer once per
    * tick.
    */
   public int gameServer;
   public boolean betweenGames;
   /**
    * Five most recent balls, slot 0 drawn largest in yellow; zeros show as 00.
    */
   public int lastBalls[];
   /**
    * Sixty card slots of fifteen numbers; a slot whose first number is 0 counts as empty and is
    * skipped by painting, checking and mouse hit tests.
    */
   public int card[][];
   /**
    * Printed as eight digits down the card tab and joined into winningCards for claims.
    */
   public int cardId[];
   public int seriesId[];
   /**
    * Marked cells, same indexing as card; checkLine counts these to find full rows.
    */
   public boolean clicked[][];
   /**
    * Tick countdowns per cell: positive values draw a dark green highlight, sleep decrements them
    * each tick, and in automatic mode reaching zero marks the cell.
    */
   public int clickable[][];
   /**
    * One flag per card row, recomputed by checkLine; all three true means a full card for
    * checkBingo.
    */
   public boolean line[][];
   public boolean atLeastOneLine;
   public boolean imagesLoaded=false;
   /**
    * Card ids each followed by ';', rebuilt by checkLine and checkBingo and sent after LINE or
    * BINGO.
    */
   public String winningCards;
   /**
    * Slots 0–1 are the line-phase button (pressed, released), 2–3 the bingo-phase button, 4 the
    * blank button between rounds.
    */
   public Image buttImg[];
   public Image background;
   /**
    * Off-screen buffer: every painter draws into osg, and paint copies stage to the screen in one
    * step.
    */
   public Image stage;
   public Graphics osg;
   /**
    * Grows by 5 each loop tick and drives every blink and animation through cycles % 10, % 20, /
    * 10 and / 5.
    */
   public int cycles;
   /**
    * Seconds until the round starts; -1 makes fHMS print the ??:??:?? placeholder.
    */
   public int timeToStart;
   /**
    * Seconds counted down by sleep while positive; timeToStart only advances while it is above
    * zero, and the in-progress banner blinks until it hits zero.
    */
   public int localTimer;
   /**
    * Milliseconds accumulator that sleep turns into whole seconds.
    */
   public int miliSecs;
   public Thread me;
   public String gameId;
   public int ballsPlayed;
   public int numberPlayers;
   public int numCards;
   public double cardPrice;
   public double linePrize;
   public double bingoPrize;
   public double account;

   /**
    * Blink palettes: indexes 0–4 and 5–9 hold two different colours, so stepping by cycles % 10
    * alternates them.
    */
   public Color theColors[];
   public Color theSecondaryColors[];
   public Color tabColor;

   public Font FontCardId = new Font("SERIF", Font.BOLD, 10);
   public Font FontNumbersInCards = new Font("FIXEDSYS", Font.BOLD, 18);
   public Font FontStatus = new Font("SERIF", Font.BOLD, 12);
   public Font FontPanel = new Font("FIXEDSYS", Font.BOLD, 12);
   public Font FontLast1 = new Font("FIXEDSYS", Font.BOLD, 28);
   public Font FontLast2 = new Font("FIXEDSYS", Font.BOLD, 24);
   public Font FontLast3 = new Font("FIXEDSYS", Font.BOLD, 20);
   public Font FontLast4 = new Font("FIXEDSYS", Font.BOLD, 16);
   public Font FontLast5 = new Font("FIXEDSYS", Font.BOLD, 12);
   public Font FontCardList = new Font("FIXEDSYS", Font.BOLD, 12);

   /**
    * Positions shrink with the font: 467, 509, 544, 579 and 609 for the five recent balls.
    */
   public int last1X = 467;
   public int last2X = last1X + 42;
   public int last3X = last2X + 35;
   public int last4X = last3X + 35;
   public int last5X = last4X + 30;
   public int lastY = 56;

   /**
    * Ball panel grid origin and the cell spacing for 10 columns by 9 rows.
    */
   public int panelX = 19;
   public int panelY = 350;
   public int panelDX = 21;
   public int panelDY = 14;

   public int splashX = 380;
   public int splashY = 355;

   public int buttX = 10;
   public int buttY = 194;
   public int buttW = 39;
   public int buttH = 79;
   public boolean buttonClicked;

   public int statusX = 250;
   public int statusY = 350;
   public int statusGapX = 90;
   public int statusGapY = 12;
   public int numBallsGapX = 13;

   /**
    * Text offset of a number inside its card cell.
    */
   public int offX = 4;
   public int offY = 20;

   /**
    * Six card rectangles as left, top, right, bottom: the first three form the left column, the
    * last three the right. Each is 243 by 78, which gives 27 by 26 cells in a 9 by 3 grid.
    */
   public int cardCoords[][] = { { 60, 77, 303, 155 }, { 60, 161, 303, 239 },
         { 60, 246, 303, 324 }, { 341, 77, 584, 155 }, { 341, 161, 584, 239 },
         { 341, 246, 584, 324 } };

   /**
    * Twelve ranked candidates kept sorted by numbersToWin ascending: card number, numbers still
    * missing, and that row's unmarked numbers as text; -1 marks an empty slot.
    */
   public int mostLikelyToWin[];
   public int numbersToWin[];
   public String theLineToWin[];

   /**
    * Box where automatic mode lists the missing numbers of the leading cards.
    */
   public int cardListX = 320;
   public int cardListY = 75;
   public int cardListW = 310;
   public int cardListH = 250;
   public int cardListGapY = 15;
   public int cardListGapX = 9;
   public int cardListCardGapX = 105;

   /**
    * Guard for automatic claims: set to 3 after a LINE is sent and back to 1 after a BINGO.
    */
   public int playerWins;
   /**
    * While true, the between-rounds status shows the card count selector.
    */
   public boolean selectCards;

   public void log(String s) {
      System.out.println("+++" + s);
   }

   /** Initialization of state, images and applet parameters **/
   public void initVars() {
      // Must run before any painting or event handling, since it allocates every array and the
      // off-screen buffer; run calls it first on the worker thread.
      int i, j;

      x = 10;
      y = 10;
      // size() is the older Component call returning the current Dimension; the buffer is sized
      // once here and never resized.
      w = size().width;
      h = size().height;
      gameState = 1;

      theColors = new Color[10];
      theSecondaryColors = new Color[10];
      for (i = 0; i < 10; i++) {
         if (i < 5) {
            theColors[i] = Color.yellow;
            theSecondaryColors[i] = Color.red;
         } else {
            theColors[i] = Color.blue;
            theSecondaryColors[i] = Color.yellow;
         }
      }

      clicked = new boolean[60][15];
      for (i = 0; i < 60; i++)
         for (j = 0; j < 15; j++)
            clicked[i][j] = false;

      clickable = new int[60][15];
      for (i = 0; i < 60; i++)
         for (j = 0; j < 15; j++)
            clickable[i][j] = 0;

      deadBall = new boolean[91];
      lastBalls = new int[5];
      for (i = 0; i < 5; i++)
         lastBalls[i] = 0;

      // Card tab positions...
      cardIndex = new int[3];
      for (i = 0; i < 3; i++)
         cardIndex[i] = i;

      // Loading images!
      try {
         // getImage returns at once and the pixels arrive asynchronously.
         banner = getImage(getCodeBase(), "banner.jpg");
         banner2 = getImage(getCodeBase(), "banner2.jpg");
         lineSplash = getImage(getCodeBase(), "line.gif");
         bingoSplash = getImage(getCodeBase(), "bingo.gif");
         background = getImage(getCodeBase(), "fundobingo.gif");
         stage = createImage(w, h);
         osg = stage.getGraphics();
         // Drawing each image once at 1 by 1 with the applet as observer makes AWT start fetching
         // it before its first real use.
         osg.drawImage(background, 0, 0, 1, 1, this);
         buttImg = new Image[5];
         buttImg[0] = getImage(getCodeBase(), "buttLineUp.gif");
         buttImg[1] = getImage(getCodeBase(), "buttLineDown.gif");
         buttImg[2] = getImage(getCodeBase(), "buttBingoUp.gif");
         buttImg[3] = getImage(getCodeBase(), "buttBingoDown.gif");
         buttImg[4] = getImage(getCodeBase(), "buttEmpty.gif");
         for (i = 0; i < 5; i++)
            osg.drawImage(buttImg[i], 0, 0, 1, 1, this);
      } catch (Throwable t) {
         // Any failure here is only logged; the rest of initialization still runs.
         log("ERROR: #001 = " + t);
      }

      card = new int[60][15];
      for (i = 0; i < 60; i++)
         for (j = 0; j < 15; j++)
            card[i][j] = 0;

      cardId = new int[60];
      seriesId = new int[60];
      for (i = 0; i < 60; i++) {
         cardId[i] = 0;
         seriesId[i] = 0;
      }

      line = new boolean[60][3];
      for (i = 0; i < 60; i++)
         for (j = 0; j < 3; j++)
            line[i][j] = false;

      // -1 marks empty ranking slots; checkLine later reuses 999999 as the empty count.
      mostLikelyToWin = new int[12];
      numbersToWin = new int[12];
      theLineToWin = new String[12];
      for (i = 0; i < 12; i++) {
         mostLikelyToWin[i] = -1;
         numbersToWin[i] = -1;
         theLineToWin[i] = "";
      }

      // Needs deadBall, clicked, clickable and line already allocated above, because it clears all
      // four.
      clearBalls(true);

      tabColor = new Color(140, 189, 214);

      // Parameters!
      gameState = 1;

      gameMode = 1;
      playerWins = 1;
      // Any value other than AUTOMATIC, or no parameter at all, leaves interactive mode 1.
      if (getParameter("GAMEMODE") != null) {
         if (getParameter("GAMEMODE").equalsIgnoreCase("AUTOMATIC"))
            gameMode = 2;
      }

      gameServer = 1;
      if (getParameter("GAMESERVER") != null) {
         if (getParameter("GAMESERVER").equalsIgnoreCase("EMULATED"))
            gameServer = 2;
      }

      betweenGames = false;
      cycles = 0;
      miliSecs = 0;
      localTimer = 20;
      gameId = "";
      ballsPlayed = 0;
      numberPlayers = 0;
      cardPrice = 0;
      linePrize = 0;
      bingoPrize = 0;
      timeToStart = -1;
      lastBall = -1;
      // Set only after all arrays exist; paint methods return early while it is false.
      imagesLoaded = true;
      buttonClicked = false;
      playerWins = 1;
      // Cards
      selectCards = true;
      if (gameMode == 1)
         numCards = 0;
      else
         numCards = 0;

      if (gameMode == 2)
         clearMarks();

   } /* EOF */

   /**
    * Queues the ball on every card cell holding it; in automatic mode sleep turns the cell into a
    * mark after 4 ticks, about one second, and until then it shows highlighted.
    */
   public void mark(int ball) {
      int i, j;

      for (i = 0; i < 60; i++) {
         for (j = 0; j < 15; j++) {
            if (card[i][j] == ball)
               clickable[i][j] = 4; // 4 ticks of the main loop
         }
      }

   }

   /**
    * Clears marks only; pending clickable countdowns keep running.
    */
   public void clearMarks() {
      int i, j;
      for (i = 0; i < 60; i++)
         for (j = 0; j < 15; j++)
            clicked[i][j] = false;
   }

   /** Threaded applet thread start method stuff **/
   public void init() {
      // run executes on this new thread, so initVars and the main loop never block the browser's
      // thread.
      me = new Thread(this);
      me.start();
   }

   /** Overriden update method, it calls paint() **/
   public void update(Graphics g) {
      // Skips the default background clear; paint overwrites the whole area from the buffer, which
      // avoids flicker.
      paint(g);
   } /* EOF */

   /** Paints the background image block inside the off-screen buffer **/
   public void paintBackground() {
      if (imagesLoaded)
         osg.drawImage(background, 0, 0, w, h, null);
   } /* EOF */

   /**
    * Pads to two digits: 7 gives "07", 42 stays "42" and 0 gives "00".
    */
   public String fXX(int ball) {
      String s;
      if (ball < 10)
         s = "0";
      else
         s = "";
      s += ball;
      return (s);
   }

   /** Paints last 5 balls in their right position **/
   public void paintLastBalls() {
      // Each slot gets its own colour and font, so the newest ball stands out.
      if (imagesLoaded) {
         osg.setColor(Color.yellow);
         osg.setFont(FontLast1);
         osg.drawString(fXX(lastBalls[0]), last1X, lastY);
         osg.setColor(Color.white);
         osg.setFont(FontLast2);
         osg.drawString(fXX(lastBalls[1]), last2X, lastY);
         osg.setColor(Color.white);
         osg.setFont(FontLast3);
         osg.drawString(fXX(lastBalls[2]), last3X, lastY);
         osg.setColor(Color.white);
         osg.setFont(FontLast4);
         osg.drawString(fXX(lastBalls[3]), last4X, lastY);
         osg.setColor(Color.white);
         osg.setFont(FontLast5);
         osg.drawString(fXX(lastBalls[4]), last5X, lastY);
      }
   } /* EOF */

   /** Paints the panel which displays "removed" or "still to be" balls **/
   public void paintPanel() {
      // n always equals i*10+j, so the label n+1 is the ball number tested in deadBall: drawn
      // balls in yellow, others grey.
      if (!imagesLoaded)
         return;

      int i, j, n;

      osg.setFont(FontPanel);
      n = 0;
      for (i = 0; i < 9; i++) {
         for (j = 0; j < 10; j++) {
            if (deadBall[i * 10 + j + 1]) {
               if (i * 10 + j + 1 == lastBall) {
                  // cycles moves in steps of 5, so cycles % 20 runs 0, 5, 10, 15 and picks index
                  // 9, 4, 0, 5; that alternates the two halves of theColors every two ticks.
                  if (cycles % 20 < 10)
                     osg.setColor(theColors[9 - (cycles % 10)]);
                  else
                     osg.setColor(theColors[cycles % 10]);
               } else
                  osg.setColor(Color.yellow);
            } else
               osg.setColor(Color.gray);
            osg.drawString(fXX(n + 1), panelX + j * panelDX, panelY + i
                  * panelDY);
            n++;
         }
      }
   } /* EOF */

   /**
    * Left-pads to eight digits: 1234 gives "00001234"; longer numbers keep only their last eight
    * digits.
    */
   public String fXXXXXXXX(int number) {
      String s;

      s = "00000000" + number;
      s = s.substring(s.length() - 8);

      return (s);
   }

   /**
    * Appends "00", then cuts two places after the point, truncating rather than rounding: 2.5
    * gives "2.50" and 1.239 gives "1.23".
    */
   public String fX_XX(double number) {
      String s;

      s = "" + number + "00";
      s = s.substring(0, s.indexOf('.') + 3);

      return (s);
   }

   /** General method for paining all cards, with marks too **/
   public void paintCards() {
      if (!imagesLoaded)
         return;

      int i, j, k, l, c, x, y, w, h, w2, h2, theIndex, number;
      Color letColor;
      boolean doIt;
      String theId, theNumber;

      letColor = Color.black;

      osg.setFont(FontNumbersInCards);

      int nc;

      if (gameMode == 1)
         nc = 6;
      else
         nc = 3;

      for (int idx = 0; idx < nc; idx++) {

         if (gameMode == 1)
            i = idx;
         else
            i = cardIndex[idx];

         doIt = false;
         if (i >= 0) {
            if (card[i][0] != 0) {
               doIt = true;
            }
         }

         if (doIt) {

            x = cardCoords[idx][0];
            y = cardCoords[idx][1];
            w = (cardCoords[idx][2] - cardCoords[idx][0]);
            h = (cardCoords[idx][3] - cardCoords[idx][1]);

            w2 = w / 9;
            h2 = h / 3;

            // For the left column the tab goes in the gap to the card's right (x 303–315);
            // right-column cards keep x, so their tab sits on their left. Both tabs land in the
            // gap between the columns.
            if (idx < 3)
               x += w + 12;

            // Red/yellow tab logic
            if (gameState == 2) {
               // Line phase colours the tab by the best row: 0–2 marks red, 3 yellow, 4–5 green.
               int maxN = 0;
               int n = 0;
               for (l = 0; l < 3; l++) {
                  n = 0;
                  for (c = 0; c < 5; c++) {
                     if (clicked[i][l * 5 + c])
                        n++;
                  }
                  if (n > maxN)
                     maxN = n;
               }

               switch (maxN) {
               case 0:
               case 1:
               case 2:
                  tabColor = Color.red;
                  letColor = Color.white;
                  break;
               case 3:
                  tabColor = Color.yellow;
                  letColor = Color.black;
                  break;
               case 4:
               case 5:
                  tabColor = Color.green;
                  letColor = Color.black;
                  break;
               }
            } else if (gameState != 2) {
               // Other states colour by total marks on the card: under 10 red, 10–13 yellow, 14–15
               // green.
               int n = 0;
               for (l = 0; l < 3; l++)
                  for (c = 0; c < 5; c++) {
                     if (clicked[i][l * 5 + c])
                        n++;
                  }
               if (n < 10) {
                  tabColor = Color.red;
                  letColor = Color.white;
               } else if (n < 14) {
                  tabColor = Color.yellow;
                  letColor = Color.black;
               } else {
                  tabColor = Color.green;
                  letColor = Color.black;
               }
            }
            osg.setColor(tabColor);

            // Painting the card rectangle shape
            osg.fillRect(x - 12, y - 1, 12, h + 2);
            osg.setColor(Color.black);
            osg.drawRect(x - 12, y - 1, 12, h + 2);
            osg.drawRect(x - 12 + 1, y, 12 - 2, h);

            theId = fXXXXXXXX(cardId[i]);

            osg.setColor(letColor);

            osg.setFont(FontCardId);

            for (j = 0; j < 8; j++) {
               // The eight id digits run down the tab h/8 apart, which is 9 px for a 78 px card.
               osg.drawString("" + theId.charAt(j), x - 8, y + 10 + h / 8 * j);
            }

            if (idx < 3)
               x -= w + 12;

            osg.setFont(FontNumbersInCards);
            osg.setColor(Color.white);
            osg.fillRect(x, y, w, h);
            osg.setColor(Color.black);
            osg.drawRect(x, y, w, h);

            osg.setColor(Color.gray);
            for (j = 0; j < 3; j++) {
               // Drawing the cells (grids) for the card
               for (k = 0; k < 9; k++) {
                  osg.setColor(Color.black);
                  osg.drawRect(x + k * w2, y + j * h2, w2, h2);
               }
               // Putting the numbers
               for (k = 0; k < 5; k++) {
                  number = card[i][j * 5 + k];
                  // The column is the tens digit with 90 folded into the last column: 7 goes to
                  // column 0, 45 to column 4, 90 to column 8.
                  theIndex = number / 10;
                  if (theIndex == 9)
                     theIndex = 8;
                  if (number < 10)
                     theNumber = "0" + number;
                  else
                     theNumber = "" + number;

                  if (clicked[i][j * 5 + k]) {
                     if (gameState == 3)
                        osg.setColor(Color.red);
                     else
                        osg.setColor(Color.yellow);
                     osg.fillRect(x + theIndex * w2, y + j * h2, w2, h2);
                     osg.setColor(Color.black);
                     osg.drawRect(x + theIndex * w2, y + j * h2, w2, h2);
                     // Blinks the numbers of a completed row in the line phase (states 2 and 4),
                     // or of a full card in state 3.
                     if (getGameState() == 2 && line[i][j] || gameState == 3
                           && (line[i][0] && line[i][1] && line[i][2])) {
                        if (getGameState() == 2) {
                           if (cycles % 20 < 10)
                              osg.setColor(theColors[9 - (cycles % 10)]);
                           else
                              osg.setColor(theColors[cycles % 10]);
                        } else // State 3
                        {
                           if (cycles % 20 < 10)
                              osg.setColor(theSecondaryColors[9 - (cycles % 10)]);
                           else
                              osg.setColor(theSecondaryColors[cycles % 10]);
                        }
                     } else {
                        if (gameState == 3)
                           osg.setColor(Color.yellow);
                        else
                           osg.setColor(Color.blue);
                     }
                  } else {
                     // A highlighted but unmarked cell, shown as dark green with yellow text, is
                     // visible in every state except between rounds.
                     if (clickable[i][j * 5 + k] > 0 && gameState != 1) {
                        osg.setColor(Color.green.darker());
                        osg.fillRect(x + theIndex * w2, y + j * h2, w2, h2);
                        osg.setColor(Color.black);
                        osg.drawRect(x + theIndex * w2, y + j * h2, w2, h2);
                        osg.setColor(Color.yellow);
                     } else {
                        osg.setColor(Color.gray);
                     }
                  }

                  osg.drawString(theNumber, x + theIndex * w2 + offX, y + j
                        * h2 + offY);

               }
            }

            // End card loop
         }
      }

   } /* EOF */

   /** Method for verifying if exists at least one winning card...(BINGO) **/
   public boolean checkBingo() {
      // Reads the line flags left by the last checkLine, so it must follow that call; paint does
      // so every frame.
      int i;
      boolean found;

      winningCards = "";

      found = false;
      for (i = 0; i < 60; i++) {
         if (line[i][0] && line[i][1] && line[i][2]) {
            found = true;
            winningCards += (("" + cardId[i]) + ";");
         }
      }
      return (found);
   } /* EOF */

   /** Method for checking whether one line was "filled" inside a card **/
   public void checkLine() {
      // Recomputes line flags, winningCards and the ranking of candidate rows from the marks
      // alone. Between rounds no row qualifies for the ranking, so every cardIndex entry ends up
      // -1.
      if (!imagesLoaded)
         return;

      int i, j, k, m, temp, ctr, ctrBingo;

      String tempStr, theLine;

      for (i = 0; i < 12; i++) {
         mostLikelyToWin[i] = -1;
         // 999999 as the worst slot's count lets the first candidate always enter.
         numbersToWin[i] = 999999;
         theLineToWin[i] = "";
      }

      atLeastOneLine = false;
      // ctr also resets per row below; the initializer just starts it at zero.
      for (i = 0, ctr = 0, winningCards = ""; i < 60; i++) {
         if (card[i][0] != 0) {
            ctrBingo = 0;
            for (j = 0; j < 3; j++) {
               line[i][j] = false;
               ctr = 0;
               theLine = "";
               for (m = 0; m < 5; m++) {
                  if (clicked[i][j * 5 + m]) {
                     ctr++;
                     // ctrBingo accumulates across rows of the same card, so in state 3 only row 2
                     // sees the card's full remaining count. A card with 5, 5 and 4 marks enters
                     // as 10, 5 and then 1.
                     ctrBingo++;
                  } else {
                     theLine += (fXX(card[i][j * 5 + m]) + " ");
                  }
               }
               if (ctr == 5) {
                  line[i][j] = true;
                  atLeastOneLine = true;
                  // A card with two full rows gets its id listed twice.
                  winningCards += (("" + cardId[i]) + ";");
               }
               boolean doIt = false;

               // Uses <= so a new candidate replaces the current worst even on a tie; the strict <
               // in the pass below then keeps it behind earlier equal counts.
               if (getGameState() == 2)
                  doIt = ((5 - ctr) <= numbersToWin[11]);
               else if (gameState == 3)
                  doIt = ((15 - ctrBingo) <= numbersToWin[11]);

               if (doIt) {
                  mostLikelyToWin[11] = i;
                  theLineToWin[11] = theLine;
                  if (getGameState() == 2)
                     numbersToWin[11] = 5 - ctr;
                  else if (gameState == 3)
                     numbersToWin[11] = 15 - ctrBingo;
                  // One bubble pass moves the new entry to its sorted place
                  for (k = 11; k > 0; k--) {
                     if (numbersToWin[k] < numbersToWin[k - 1]) {
                        temp = numbersToWin[k];
                        numbersToWin[k] = numbersToWin[k - 1];
                        numbersToWin[k - 1] = temp;
                        temp = mostLikelyToWin[k];
                        mostLikelyToWin[k] = mostLikelyToWin[k - 1];
                        mostLikelyToWin[k - 1] = temp;
                        tempStr = theLineToWin[k];
                        theLineToWin[k] = theLineToWin[k - 1];
                        theLineToWin[k - 1] = tempStr;
                     }
                  }
               }
            }
         }
      }

      // Picks the first three distinct cards closest to winning
      i = 0;
      // Skips card numbers already taken to take the next distinct card. With fewer distinct
      // candidates the later slots may repeat a card or hold -1.
      cardIndex[0] = mostLikelyToWin[i];
      while (mostLikelyToWin[i] == cardIndex[0] && i < 11)
         i++;
      cardIndex[1] = mostLikelyToWin[i];
      while ((mostLikelyToWin[i] == cardIndex[0] || mostLikelyToWin[i] == cardIndex[1]) && i < 11)
         i++;
      cardIndex[2] = mostLikelyToWin[i];

   } /* EOF */

   /**
    * Data formating utility method, changes a int number of seconds to a
    * hh:mm:ss string format
    */
   public String fHMS(int time) {
      // Splits seconds into hours, minutes and seconds: 3725 gives 01:02:05, and over 99 hours the
      // hour field grows past two digits.
      String s;
      if (time >= 0)
         s = fXX(time / 3600) + ":" + fXX((time % 3600) / 60) + ":"
               + fXX((time % 3600) % 60);
      else
         s = "??:??:??";
      return (s);
   } /* EOF */

   /** Paints game status informations in the right place **/
   public void paintStatus() {
      if (!imagesLoaded)
         return;

      // Automatic mode lists, one text row per distinct ranked card, the numbers not yet drawn in
      // each of its three rows. Each number sits in a box, groups are 105 px apart and numbers 18
      // px apart.
      if (gameMode == 2) {
         osg.setColor(new Color(0, 85, 114));
         osg.fillRoundRect(cardListX, cardListY, cardListW, cardListH, 8, 8);
         osg.setColor(Color.white);
         osg.drawRoundRect(cardListX + 0, cardListY + 0, cardListW - 0,
               cardListH - 0, 8, 8);
         osg.drawRoundRect(cardListX + 1, cardListY + 1, cardListW - 2,
               cardListH - 2, 8, 8);
         osg.drawRoundRect(cardListX + 2, cardListY + 2, cardListW - 4,
               cardListH - 4, 8, 8);

         osg.setFont(FontCardList);
         // Indexed by card number, so sized like the card arrays
         boolean alreadyUsed[] = new boolean[60];
         int n = 0;
         for (int i = 0; i < 12; i++)
            alreadyUsed[i] = false;
         Color fC = Color.white;
         Color bC = Color.red;
         for (int i = 0; i < 12; i++) {
            // deal with empty cards (special case, like "there are fewer than 3
            // cards)
            if (mostLikelyToWin[i] >= 0 && !alreadyUsed[mostLikelyToWin[i]]) {
               for (int j = 0; j < 3; j++) {
                  switch (j) {
                  case 0:
                     fC = new Color(233, 212, 96);
                     bC = new Color(200, 100, 100);
                     break;
                  case 1:
                     fC = new Color(140, 206, 244);
                     bC = new Color(200, 100, 100);
                     break;
                  case 2:
                     fC = new Color(107, 191, 103);
                     bC = new Color(200, 100, 100);
                     break;
                  }
                  int nn = 0;
                  for (int k = 0; k < 5; k++)
                     if (!deadBall[card[mostLikelyToWin[i]][j * 5 + k]]) {
                        osg.setColor(bC);
                        osg.fillRect(5 + cardListX + 3 + cardListCardGapX * j
                              + cardListGapX * nn * 2 - 2, cardListY
                              + n * cardListGapY + 4 + cardListGapY - 11,
                              2 * cardListGapX - 2, 11);

                        osg.setColor(Color.white);
                        osg.drawRect(5 + cardListX + 3 + cardListCardGapX * j
                              + cardListGapX * nn * 2 - 2, cardListY
                              + n * cardListGapY + 4 + cardListGapY - 11,
                              2 * cardListGapX - 2, 11);

                        osg.setColor(fC);
                        osg
                              .drawString(
                                    ""
                                          + fXX(card[mostLikelyToWin[i]][j * 5
                                                + k]), 5 + cardListX + 3
                                          + cardListCardGapX * j + cardListGapX
                                          * nn * 2, cardListY + n
                                          * cardListGapY + 4 + cardListGapY);
                        nn++;
                     }
               }
               alreadyUsed[mostLikelyToWin[i]] = true;
               n++;
            }
         }
      }

      osg.setFont(FontStatus);

      // INTER ROUNDS
      if (gameState == 1) {
         if (betweenGames) {
            osg.setColor(Color.yellow);
            osg.drawString("Rodada:", statusX, statusY + 0 * statusGapY);
            osg.drawString("Bolas:", statusX, statusY + 1 * statusGapY);
            osg.drawString("Jogadores:", statusX, statusY + 2 * statusGapY);
            osg.drawString("Preco E.V.S.:", statusX, statusY + 3 * statusGapY);
            osg.drawString("Premio Parc.:", statusX, statusY + 4 * statusGapY);
            osg.drawString("Premio Cheio:", statusX, statusY + 5 * statusGapY);
            osg.drawString("Tempo Inicio:", statusX, statusY + 6 * statusGapY);
            osg.drawString("Conta:", statusX + statusGapX + 35, statusY + 0
                  * statusGapY);

            if (selectCards) {
               if (gameMode == 1)
                  osg.drawString("Num. Cartelas:", statusX, statusY + 15
                        * statusGapY / 2);
               else
                  osg.drawString("Num. Series:", statusX, statusY + 15
                        * statusGapY / 2);
            }

            osg.setColor(Color.white);
            osg.drawString("" + fX_XX(account), statusX + statusGapX + 50 + 30,
                  statusY + 0 * statusGapY);
            osg.drawString("" + gameId, statusX + statusGapX, statusY + 0
                  * statusGapY);
            osg.drawString("" + ballsPlayed, statusX + statusGapX, statusY + 1
                  * statusGapY);
            osg.drawString("" + numberPlayers, statusX + statusGapX, statusY + 2
                  * statusGapY);
            osg.drawString("" + fX_XX(cardPrice), statusX + statusGapX, statusY
                  + 3 * statusGapY);
            osg.drawString("" + fX_XX(linePrize), statusX + statusGapX, statusY
                  + 4 * statusGapY);
            osg.drawString("" + fX_XX(bingoPrize), statusX + statusGapX,
                  statusY + 5 * statusGapY);

            osg.setColor(Color.red);
            osg.drawString("" + fHMS(timeToStart), statusX + statusGapX,
                  statusY + 6 * statusGapY);

            osg.setColor(Color.blue);
            // Each selector digit is 13 px wide, the same step the mouse handler uses to turn a
            // click into numCards.
            int dx = numCards * 13;
            if (selectCards) {
               osg.fillRect(dx + statusX + statusGapX - 3, statusY + 15
                     * statusGapY / 2 - 13, 12, 16);

               osg.setColor(Color.white);
               if (gameMode == 1)
                  osg.drawString("0  1  2  3  4  5  6",
                        statusX + statusGapX, statusY + 15 * statusGapY / 2);
               else
                  osg
                        .drawString("0  1  2  3  4  5  6", statusX
                              + statusGapX, statusY + 15 * statusGapY / 2);

               dx = numCards * numBallsGapX;

               // Marching dots around the selection box. The phase steps once a tick, as cycles
               // grows by 5.
               for (int i = 0; i < 13; i++)
                  if ((cycles / 5 % 5) == (i % 5)) {

                     osg.drawLine(dx + statusX + statusGapX + i - 4, statusY
                           + 15 * statusGapY / 2 - 12 - 2, dx + statusX
                           + statusGapX + i - 4, statusY + 15 * statusGapY / 2
                           - 12 - 2);

                     osg.drawLine(dx + statusX + statusGapX + 12 - i - 4,
                           statusY + 15 * statusGapY / 2 + 3 + 0, dx
                                 + statusX + statusGapX + 12 - i - 4, statusY
                                 + 15 * statusGapY / 2 + 3 + 0);

                  }

               // Left and right edges use 18 pixels, the top and bottom 13; each pixel is lit when
               // its position matches the phase modulo 5.
               for (int i = 0; i < 18; i++)
                  if ((cycles / 5 % 5) == (i % 5)) {

                     osg.drawLine(dx + statusX + statusGapX - 4, statusY + 15
                           * statusGapY / 2 - i + 4, dx + statusX
                           + statusGapX - 4, statusY + 15 * statusGapY / 2 - i
                           + 4);

                     osg.drawLine(dx + statusX + statusGapX + 9, statusY + 15
                           * statusGapY / 2 - 12 - 2 + i, dx + statusX
                           + statusGapX + 9, statusY + 15 * statusGapY / 2
                           - 12 - 2 + i);

                  }

            }
         } else {
            osg.setColor(Color.yellow);
            osg.drawString("Rodada:", statusX, statusY + 0 * statusGapY);
            osg.drawString("Bolas:", statusX, statusY + 1 * statusGapY);
            osg.drawString("Jogadores:", statusX, statusY + 2 * statusGapY);
            osg.drawString("Preco E.V.S.:", statusX, statusY + 3 * statusGapY);
            osg.drawString("Premio Parc.:", statusX, statusY + 4 * statusGapY);
            osg.drawString("Premio Cheio:", statusX, statusY + 5 * statusGapY);
            osg.drawString("Conta:", statusX + statusGapX + 35, statusY + 0
                  * statusGapY);

            osg.setColor(Color.white);
            osg.drawString("" + gameId, statusX + statusGapX, statusY + 0
                  * statusGapY);
            osg.drawString("" + ballsPlayed, statusX + statusGapX, statusY + 1
                  * statusGapY);
            osg.drawString("" + numberPlayers, statusX + statusGapX, statusY + 2
                  * statusGapY);
            osg.drawString("" + fX_XX(cardPrice), statusX + statusGapX, statusY
                  + 3 * statusGapY);
            osg.drawString("" + fX_XX(linePrize), statusX + statusGapX, statusY
                  + 4 * statusGapY);
            osg.drawString("" + fX_XX(bingoPrize), statusX + statusGapX,
                  statusY + 5 * statusGapY);
            osg.drawString("" + fX_XX(account), statusX + statusGapX + 50 + 30,
                  statusY + 0 * statusGapY);
            // While localTimer is positive the banner shows when cycles / 10 is even, i.e. half a
            // second on and half off; afterwards it stays lit.
            boolean doIt = false;
            if (localTimer > 0)
            {
               if (((cycles / 10) & 1) == 0)
                  doIt = true;
            } else
               doIt = true;
            if (doIt) {
               osg.setColor(Color.red);
               osg.drawString("RODADA EM ANDAMENTO", statusX + 30, statusY + 15
                     * statusGapY / 2);
            }
         }
      }
      // NOT (INTER ROUNDS)
      else {
         osg.setColor(Color.yellow);
         osg.drawString("Rodada:", statusX, statusY + 0 * statusGapY);
         osg.drawString("Bolas:", statusX, statusY + 1 * statusGapY);
         osg.drawString("Jogadores:", statusX, statusY + 2 * statusGapY);
         osg.drawString("Preco E.V.S.:", statusX, statusY + 3 * statusGapY);
         osg.drawString("Premio Parc.:", statusX, statusY + 4 * statusGapY);
         osg.drawString("Premio Cheio:", statusX, statusY + 5 * statusGapY);
         osg.drawString("Conta:", statusX + statusGapX + 35, statusY + 0
               * statusGapY);

         osg.setColor(Color.white);
         osg.drawString("" + gameId, statusX + statusGapX, statusY + 0
               * statusGapY);
         osg.drawString("" + ballsPlayed, statusX + statusGapX, statusY + 1
               * statusGapY);
         osg.drawString("" + numberPlayers, statusX + statusGapX, statusY + 2
               * statusGapY);
         osg.drawString("" + fX_XX(cardPrice), statusX + statusGapX, statusY + 3
               * statusGapY);
         osg.drawString("" + fX_XX(linePrize), statusX + statusGapX, statusY + 4
               * statusGapY);
         osg.drawString("" + fX_XX(bingoPrize), statusX + statusGapX, statusY
               + 5 * statusGapY);
         osg.drawString("" + fX_XX(account), statusX + statusGapX + 50 + 30,
               statusY + 0 * statusGapY);
      }
   } /* EOF */

   /** Paints the button (normal/pushed/empty) **/
   public void paintButton() {
      if (!imagesLoaded)
         return;

      // Automatic mode has no claim button.
      if (gameMode == 2)
         return;

      if (gameState == 1) {
         // Empty (grey) button
         osg.drawImage(buttImg[4], buttX, buttY, buttW, buttH, null);
      } else if (gameState != 3) {
         // Line button
         if (buttonClicked)
            osg.drawImage(buttImg[0], buttX, buttY, buttW, buttH, null);
         else
            osg.drawImage(buttImg[1], buttX, buttY, buttW, buttH, null);
      } else
      {
         // Bingo button
         if (buttonClicked)
            osg.drawImage(buttImg[2], buttX, buttY, buttW, buttH, null);
         else
            osg.drawImage(buttImg[3], buttX, buttY, buttW, buttH, null);
      }
   } /* EOF */

   /*
    * Claims a line or bingo on the player's behalf in automatic mode
    */
   public void assembleCardMonitors() {
      // Runs on every paint, so claims go out without player input. In automatic mode LINE is sent
      // once per round, when some row is full, no line or bingo is known and the guard is not
      // already 3.
      if (gameState != 3) {
         checkLine();
         if (atLeastOneLine)
            if (playerWins != 3)
               if (gameMode == 2)
                  if (!hasLine)
                     if (!hasBingo)
                     {
                        playerWins = 3;
                        client.send("LINE " + winningCards + "\n");
                     }
      }
      else {
         // Outside state 3 the LINE branch above is the only place in this class that sets
         // playerWins away from 1, so BINGO needs that earlier claim plus hasLine.
         checkLine();

         if (checkBingo())
            if (gameMode == 2)
               if (hasLine)
                  if (!hasBingo && playerWins != 1)
                  {
                     playerWins = 1;
                     client.send("BINGO " + winningCards + "\n");
                  }

      }
   }

   /** Display the banner for the current game mode **/
   public void paintBanner() {
      if (!imagesLoaded)
         return;
      if (gameMode == 1)
         osg.drawImage(banner, 85, 7, null);
      else {
         osg.drawImage(banner2, 85, 7, null);
      }

   }

   /** Paints Bingo/Line splash effects... **/
   public void paintSplash() {
      if (hasLine)
         osg.drawImage(lineSplash, splashX, splashY, null);
      if (hasBingo)
         osg.drawImage(bingoSplash, splashX, splashY, null);

   }

   /** Centered method for calling all the other drawing methods **/
   public void paint(Graphics g) {
      // Must come first so line flags, ranking and cardIndex are current before the cards and list
      // are drawn.
      assembleCardMonitors();
      // Repaints the whole background, erasing the previous frame in the buffer.
      paintBackground();
      paintCards();
      paintLastBalls();
      paintPanel();
      paintStatus();
      paintButton();
      paintBanner();
      paintSplash();
      if (imagesLoaded)
         g.drawImage(stage, 0, 0, null);
   } /* EOF */

   /** Thread utility method for sleeping!!! **/
   public void sleep(int ms) {
      // The sleep may be interrupted; it is ignored and the bookkeeping below still runs.
      try {
         Thread.sleep(ms);
      } catch (Throwable t) {
      }

      // Adds a fixed 250 per call, matching the main loop's 250 ms tick, so four calls make one
      // second.
      miliSecs += 250;
      if (miliSecs >= 1000) {
         miliSecs -= 1000;
         // timeToStart counts down only while localTimer is positive; client.forceStart fires on
         // the tick it reaches 0. A value of 0 or -1 never triggers it.
         if (localTimer > 0) {
            localTimer--;
            if (timeToStart > 0) {
               timeToStart--;
               if (timeToStart == 0) {
                  client.forceStart(); // Force Start
               } // if (timeToStart==0)
            } // if (timeToStart>0)
         } // if (localTimer>0)
      } // if (miliSecs>=1000)

      // Counts every highlight down one tick. mark's 4 becomes a mark after 4 ticks in automatic
      // mode, while a hover's 10 in interactive mode only fades.
      for (int i = 0; i < 60; i++)
         for (int j = 0; j < 15; j++) {
            if (clickable[i][j] > 0) {
               clickable[i][j]--;
               if (gameMode == 2)
                  if (clickable[i][j] == 0) {
                     clicked[i][j] = true;
                  }

            }

         }
   } /* EOF */

   /** Applet destruction routine **/
   public void stop() {
      // Closes the connection streams, socket and receiver, then quits the client. Any exception,
      // including a null client, is swallowed.
      log("Applet Closed!");
      try {
         client.bis.close();
         client.bos.close();
         client.sock.close();
         client.receiver.destroy();
         destroy();
      } catch (Throwable t) {
      }
   } /* EOF */

   /** Ends the run loop when the host unloads the applet **/
   public void destroy() {
      // Setting the client to quit is what ends the while loop in run.
      if (client != null)
         client.quit();
   } /* EOF */

   public void run() {
      // State must exist before the Client is created or any repaint runs.
      initVars();
      // HOST points the client at a server; without it the client uses its fixed default host.
      if (getParameter("HOST") != null)
         client = new Client(getParameter("HOST"), this);
      else
         client = new Client(this);

      // Gives the connection time to come up before login.
      sleep(2000);

      account = 0.0;

      client.send("LOGIN " + getParameter("USERID") + " "
            + getParameter("PASSWORD") + " " + getParameter("ROOMID") + " "
            + getParameter("GAMEMODE") + "\n\r");

      // Circular loop, until destroy() quits the client...
      while (!client.quitClient) {
         // Each pass requests a frame, waits a tick and advances the animation counter by the 5
         // the blink formulas assume.
         repaint();
         sleep(250);
         cycles += 5;
         if (gameServer == 2) {
            client.emulateServer();
         }
      }

   } /* EOF */

   /**
    * true also clears drawn balls 1–90; either way all marks, highlights and line flags reset, and
    * a repaint follows.
    */
   public void clearBalls(boolean howMuch) {
      int i, j;
      if (howMuch) {
         for (i = 1; i <= 90; i++)
            deadBall[i] = false;
      }
      for (i = 0; i < 60; i++)
         for (j = 0; j < 15; j++) {
            clicked[i][j] = false;
            clickable[i][j] = 0;
         }

      for (i = 0; i < 60; i++) {
         line[i][0] = false;
         line[i][1] = false;
         line[i][2] = false;
      }

      repaint();
   }

   /**
    * Interactive claim, run when the button is released. A full row in the line phase sends LINE
    * at most when neither hasLine nor hasBingo is set, and returns without checking bingo.
    */
   public void pressButton() {

      log("A...");

      if (getGameState() == 2) {
         log("B...");
         checkLine();
         if (atLeastOneLine) {
            log("C...");
            if (!hasLine)
               if (!hasBingo)
                  client.send("LINE " + winningCards + "\n");
            return;
         }
      }
      log("D...");
      if (gameState == 3) {
         log("E...");
         // Relies on line flags from the last paint's checkLine; this branch does not recompute
         // them.
         if (checkBingo()) {
            log("F...");
            if (hasLine)
               if (!hasBingo)
                  client.send("BINGO " + winningCards + "\n");
            return;
         }
      }
      log("G...");

   }

   public int getGameState() {
      // States 2 and 4 share line-phase behaviour everywhere this is used.
      if (gameState == 2 || gameState == 4) {
         return 2;
      } else {
         return gameState;
      }
   }

   /**
    * Character j of entry d tells ledDisplay whether to draw the stroke in abcdefgXY row j for
    * digit d.
    */
   String abcdefg[] = { "1111110", "0110000", "1101101", "1111001", "0110011",
         "1011011", "1011111", "1110000", "1111111", "1111011" };

   /**
    * Each row is x0, y0, x1, y1 where x counts digit widths (0 or 1) and y counts half-heights (0
    * to 2).
    */
   int abcdefgXY[][] = { { 0, 0, 1, 0 }, { 1, 0, 1, 1 }, { 1, 1, 1, 2 },
         { 1, 2, 0, 2 }, { 0, 2, 0, 1 }, { 0, 1, 0, 0 }, { 0, 1, 1, 1 } };

   /**
    * Draws n as l digits; each digit is w + 2 px wide, and a stroke's ends are scaled by w across
    * and h/2 down. For n = 42 and l = 3 it draws 0, 4 and 2.
    */
   public void ledDisplay(int n, int l, int x, int y, int w, int h, Color c) {
      osg.setColor(c);
      String s = "00000000" + n;
      s = s.substring(s.length() - l);
      for (int i = 0; i < l; i++) {
         int d = Integer.parseInt("" + s.charAt(i));
         for (int j = 0; j < 7; j++)
            if (abcdefg[d].charAt(j) == '1') {
               int x0 = x + (w + 2) * i + w * abcdefgXY[j][0];
               int y0 = y + h * abcdefgXY[j][1] / 2;
               int x1 = x + (w + 2) * i + w * abcdefgXY[j][2];
               int y1 = y + h * abcdefgXY[j][3] / 2;
               osg.drawLine(x0, y0, x1, y1);
            }
      }
   }

   /** Mouse handling routine... **/
   public boolean handleEvent(Event e) {
      int index, i, j, k, w2, h2, e_x, e_y;
      if (e.id == Event.MOUSE_UP) {

         if (gameMode == 1) {
            // A claim needs both press and release on the button: MOUSE_DOWN sets buttonClicked
            // and this checks it.
            if (e.x >= buttX && e.x <= (buttX + buttW) && e.y >= buttY
                  && e.y <= (buttY + buttH)) {
               if (buttonClicked) {
                  pressButton();

               }
            }
         }

         // Cleared on every release, so dragging off the button and back cancels the press.
         buttonClicked = false;
         return (true);
      }
      if (e.id == Event.MOUSE_DOWN) {
         if (gameState == 1) {
            // Number of cards selection ...
            if (betweenGames) {
               // Hit area is the selector row; the column is the x offset divided by the 13 px
               // digit step.
               if (e.x >= statusX + statusGapX
                     && e.x <= statusX + statusGapX + 7 * numBallsGapX
                     && e.y >= statusY + 13 * statusGapY / 2
                     && e.y <= statusY + 15 * statusGapY / 2) {
                  numCards = (e.x - (statusX + statusGapX)) / numBallsGapX;
               }
            }
         } else // Normal ball monitor/manager...
         {
            if (gameMode == 1) {
               if (e.x >= buttX && e.x <= (buttX + buttW) && e.y >= buttY
                     && e.y <= (buttY + buttH)) {
                  buttonClicked = true;
                  return (true);
               }
            }
            if (gameMode == 1)
               for (i = 0; i < 6; i++)
                  if (card[i][0] != 0)
                     for (j = 0; j < 3; j++)
                        for (k = 0; k < 5; k++) {
                           int x = cardCoords[i][0];
                           int y = cardCoords[i][1];
                           w2 = (cardCoords[i][2] - x) / 9;
                           h2 = (cardCoords[i][3] - y) / 3;
                           index = card[i][j * 5 + k];
                           // Only cells whose ball is out can be marked, and hit tests use the
                           // same cardCoords rectangle and tens column as paintCards.
                           if (deadBall[index]) {
                              index = index / 10;
                              if (index == 9)
                                 index = 8;
                              if (e.x >= x + index * w2
                                    && e.x <= x + index * w2 + w2
                                    && (e.y >= y + j * h2 && e.y <= y + j * h2
                                          + h2)) {
                                 clicked[i][j * 5 + k] = true;
                              }
                           }
                        }
         }
         return (true);
      }

      // Hovering in interactive mode highlights dead-ball cells under the cursor.
      if (e.id == Event.MOUSE_MOVE && gameMode == 1) {
         if (gameState != 1) {
            for (i = 0; i < 6; i++)
               if (card[i][0] != 0)
                  for (j = 0; j < 3; j++)
                     for (k = 0; k < 5; k++) {
                        int x = cardCoords[i][0];
                        int y = cardCoords[i][1];
                        w2 = (cardCoords[i][2] - x) / 9;
                        h2 = (cardCoords[i][3] - y) / 3;
                        index = card[i][j * 5 + k];
                        if (deadBall[index]) {
                           index = index / 10;
                           if (index == 9)
                              index = 8;
                           // Linear interpolation to fix the problem when
                           // the user swipes the cursor too fast
                           for (int ctr = 0; ctr <= 16; ctr++) {
                              e_x = olde_x
                                    + (int) ((e.x - olde_x) / 16.0 * ctr);
                              e_y = olde_y
                                    + (int) ((e.y - olde_y) / 16.0 * ctr);
                              if (e_x >= x + index * w2
                                    && e_x <= x + index * w2 + w2
                                    && (e_y >= y + j * h2 && e_y <= y + j
                                          * h2 + h2)
                                    && (!clicked[i][j * 5 + k])) {
                                 clickable[i][j * 5 + k] = 10; // highlighted in
                                                               // green for 10
                                                               // ticks
                              }
                           }
                        }
                     }
            // Updated only outside the between-rounds state, so interpolation can start from where
            // the cursor was when play began.
            olde_x = e.x;
            olde_y = e.y;
         }
         return (true);
      }
      // Other events go to the default AWT handling.
      return (super.handleEvent(e));
   } /* EOF */

} /* EOF */
