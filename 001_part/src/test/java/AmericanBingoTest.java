/*
 * Drives the 75-ball applet end to end. Each test starts it through AppletHost and waits until its
 * isAlive flag is set. It then acts on the applet by sending old-style AWT events on the event
 * thread or by calling Game methods directly, and checks the fields and the painted buffer that
 * result. Helpers find card cells by card, row and column. A recorder replaces every public
 * AudioClip field of Game, so spoken numbers can be checked as field names. Another helper calls
 * every remaining number so the automatic draw has nothing left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/** The 75-ball applet, started the README's way through stubs/AppletHost and driven as a user does. */
public class AmericanBingoTest {

   /**
    * Clip field names are these words plus "Sound"; WORDS covers 0 to 19 and TENS is indexed by
    * the tens digit, and clips reaches TENS only for 20 and above, so its first two entries are
    * never read there.
    */
   static final String[] WORDS = { "zero", "one", "two", "three", "four", "five", "six", "seven",
         "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen",
         "seventeen", "eighteen", "nineteen" };
   static final String[] TENS = { "", "", "twenty", "thirty", "fourty", "fifty", "sixty", "seventy" };

   /**
    * Returns only once the applet reports isAlive, so later steps act on a started game.
    */
   static AmericanBingo start(String... params) throws Exception {
      final AmericanBingo applet = (AmericanBingo) AppletHost.start("AmericanBingo", 640, 480, params);
      waitFor(() -> applet.isAlive);
      return applet;
   }

   /**
    * Polls every 50 ms and fails on the 200th failed check, roughly ten seconds in, because the
    * applet changes state on its own thread.
    */
   static void waitFor(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; !condition.getAsBoolean(); i++) {
         if (i == 200)
            fail("timed out");
         Thread.sleep(50);
      }
   }

   /**
    * invokeAndWait returns only after handleEvent has run on the event thread, so the caller can
    * assert on its effect at once; the Event carries no key or modifiers.
    */
   static void mouse(final AmericanBingo applet, final int id, final int x, final int y) throws Exception {
      EventQueue.invokeAndWait(() -> applet.handleEvent(new Event(applet, 0, id, x, y, 0, 0)));
   }

   /**
    * Aims at the cell's centre, e.g. a cell at x 100 with width 40 is hit at x 120.
    */
   static void at(AmericanBingo applet, int id, Column cell) throws Exception {
      mouse(applet, id, cell.x + cell.w / 2, cell.y + cell.h / 2);
   }

   /**
    * The tests use rows 1 to 5, with row 3 column 2 as the free centre.
    */
   static Column cell(AmericanBingo applet, int card, int row, int column) {
      return applet.game.gamePanel.series.card[card].line[row].column[column];
   }

   /** Puts a clip that records its field's name into every clip field of the game. */
   static List<String> record(Game game) throws Exception {
      // Synchronized because play may be called on the applet's thread while the test thread reads
      // or clears the list.
      final List<String> played = Collections.synchronizedList(new ArrayList<String>());
      for (Field f : Game.class.getFields()) {
         if (f.getType() != AudioClip.class)
            continue;
         // Taken per field so each recording clip adds its own field's name.
         final String name = f.getName();
         f.set(game, new AudioClip() {
            public void play() {
               played.add(name);
            }

            public void loop() {
            }

            public void stop() {
            }
         });
      }
      return played;
   }

   /**
    * Expected clip names for n: below 20 one word (15 gives fifteenSound); a multiple of ten only
    * the tens (50 gives fiftySound); otherwise tens then units (57 gives fiftySound, sevenSound).
    */
   static List<String> clips(int n) {
      if (n < 20)
         return Arrays.asList(WORDS[n] + "Sound");
      if (n % 10 == 0)
         return Arrays.asList(TENS[n / 10] + "Sound");
      return Arrays.asList(TENS[n / 10] + "Sound", WORDS[n % 10] + "Sound");
   }

   /**
    * Skips numbers already called and calls the rest from 1 to 75, so the automatic draw finds no
    * ball left.
    */
   static void callAll(Game game) {
      for (int i = 1; i <= 75; i++)
         if (!game.wasCalled(i))
            game.call(i);
   }

   @Test
   public void startLaysOutAndPaintsTheBoard() throws Exception {
      AmericanBingo applet = start("bkgimg=bkgimg.gif");
      GamePanel panel = applet.game.gamePanel;
      // fXX_XX_XX formats the time remaining until ms0, so just after start the countdown reads
      // between 20 and 30 seconds.
      assertTrue(panel.clock.fXX_XX_XX(System.currentTimeMillis()).matches("00:00:(2\\d|30)"));
      // Before a game the clock and the card selector show and the button is hidden.
      assertTrue(panel.clock.visible && panel.buyCards.visible && !panel.button.visible);
      for (int i = 0; i < 4; i++) {
         assertEquals(i + 1, panel.series.card[i].cardId);
         // Every default card holds 01 at its top left and 65 at its bottom right.
         assertEquals("01", cell(applet, i, 1, 0).number.caption);
         assertEquals("65", cell(applet, i, 5, 4).number.caption);
      }
      assertTrue(panel.pattern.required[1][2] && panel.pattern.required[4][1]);
      assertFalse(panel.pattern.required[1][0]);
      assertEquals(122768, panel.gameInfo.gameID);
      assertEquals(1254, panel.gameInfo.numCards);
      assertEquals("player1", panel.gameInfo.userID);
      assertEquals(10000, panel.gameInfo.account);
      assertEquals(3, panel.history.last.length);

      // The board is painted into the buffer: the background picture and a card's white cell.
      final BufferedImage board = (BufferedImage) applet.buffer;
      // Painting happens asynchronously, so this polls until pixel (2,2) shows the background
      // picture's colour.
      waitFor(() -> board.getRGB(2, 2) == new Color(0xd8e0c8).getRGB());
      Column c = cell(applet, 0, 1, 0);
      // A point 5 pixels inside the cell's corner lies in the cell's white fill.
      assertEquals(Color.white.getRGB(), board.getRGB(c.x + 5, c.y + 5));
   }

   @Test
   public void drawsCallANewNumberAboutEveryTwoSecondsAndSpeakIt() throws Exception {
      final AmericanBingo applet = start("bkgimg=bkgimg.gif");
      final Game game = applet.game;
      final List<String> played = record(game);
      // The first clip played marks the first draw.
      waitFor(() -> !played.isEmpty());
      long first = System.currentTimeMillis();
      int n = game.gamePanel.history.last[0];
      // Right after the first play only the first clip of n has sounded; 800 ms later the units
      // clip has followed for numbers that need two.
      assertEquals(clips(n).subList(0, 1), new ArrayList<String>(played));
      assertTrue(n >= 1 && n <= 75 && game.wasCalled(n));
      assertEquals(n, game.gamePanel.balls.lastCall);
      assertEquals(1, game.gamePanel.gameInfo.numBalls);
      Thread.sleep(800);
      assertEquals(clips(n), new ArrayList<String>(played));

      // A new draw shifts the history, so the previous ball moves from last[0] to last[1].
      waitFor(() -> game.gamePanel.history.last[1] != 0);
      long second = System.currentTimeMillis() - first;
      // The gap to the second draw must lie between 1.5 and 3 seconds, around the two-second
      // interval.
      assertTrue("" + second, second > 1500 && second < 3000);
      assertEquals(n, game.gamePanel.history.last[1]);
      assertTrue(game.gamePanel.history.last[0] != n);
      assertEquals(2, game.gamePanel.gameInfo.numBalls);

      // With no ball left, 300 ms lets any draw already under way land; after 2.5 s more, longer
      // than one interval, nothing may have changed.
      callAll(game);
      Thread.sleep(300);
      int balls = game.gamePanel.gameInfo.numBalls;
      int last = game.gamePanel.history.last[0];
      Thread.sleep(2500);
      assertEquals(balls, game.gamePanel.gameInfo.numBalls);
      assertEquals(last, game.gamePanel.history.last[0]);
   }

   @Test
   public void pressingACalledNumberTogglesItsMark() throws Exception {
      AmericanBingo applet = start("bkgimg=bkgimg.gif");
      Column called = cell(applet, 0, 1, 0);
      // Number 1 is called first because pressing marks only called numbers; a second press
      // removes the mark.
      applet.game.call(1);
      at(applet, Event.MOUSE_DOWN, called);
      assertTrue(called.number.marked);
      at(applet, Event.MOUSE_DOWN, called);
      assertFalse(called.number.marked);

      Column free = cell(applet, 0, 3, 2);
      // The free centre is never marked by a press.
      at(applet, Event.MOUSE_DOWN, free);
      assertFalse(free.number.marked);
      for (int column = 0; column < 5; column++) {
         Column c = cell(applet, 2, 5, column);
         // Only numbers the draw has not yet called are checked, since the draw runs during the
         // test.
         if (!applet.game.wasCalled(Integer.parseInt(c.number.caption))) {
            at(applet, Event.MOUSE_DOWN, c);
            assertFalse(c.number.marked);
         }
      }
   }

   @Test
   public void hoveringACalledNumberBlinksItForSixFrames() throws Exception {
      final AmericanBingo applet = start("bkgimg=bkgimg.gif");
      final Column called = cell(applet, 1, 2, 1);
      applet.game.call(17);
      at(applet, Event.MOUSE_MOVE, called);
      // Hovering sets a blink count of at most six, which the applet counts down to zero.
      assertTrue(called.blinkCounter > 0 && called.blinkCounter <= 6);
      waitFor(() -> called.blinkCounter == 0);

      Column uncalled = cell(applet, 1, 2, 4);
      // Skipped when the draw has already called 62, since then the cell would blink.
      if (!applet.game.wasCalled(62)) {
         at(applet, Event.MOUSE_MOVE, uncalled);
         assertEquals(0, uncalled.blinkCounter);
      }
   }

   @Test
   public void pressingANumberInTheSelectorSelectsIt() throws Exception {
      AmericanBingo applet = start("bkgimg=bkgimg.gif");
      BuyCards buy = applet.game.gamePanel.buyCards;
      // The selector is split into five equal slots across its width; 3/5 plus 1/10 of the width
      // is the centre of slot 3.
      mouse(applet, Event.MOUSE_DOWN, buy.x + 3 * buy.w / 5 + buy.w / 10, buy.y + buy.h * 3 / 4);
      assertEquals(3, buy.selected);
   }

   @Test
   public void everyLineFromTheServerReachesTheProcessor() throws Exception {
      // Port 0 picks a free port on the loopback address; the applet learns it from the PORT
      // parameter.
      try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
         AmericanBingo applet = start("bkgimg=bkgimg.gif", "PORT=" + server.getLocalPort());
         final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
         // A capturing processor replaces the applet's own, so each line handed over is recorded
         // as received.
         applet.processor = new Processor(applet) {
            public void processMessage(String games) {
               lines.add(games);
            }
         };
         try (Socket socket = server.accept()) {
            OutputStream out = socket.getOutputStream();
            out.write("  GAME 122768\r\nBALL  07 \n\nunfinished".getBytes());
            out.flush();
            waitFor(() -> lines.size() == 3);
            // CR and leading spaces are dropped, trailing spaces kept, an empty line arrives as
            // "", and "unfinished", with no line end, is not passed on.
            assertEquals(Arrays.asList("GAME 122768", "BALL  07 ", ""), lines);

            // Unloading the applet closes the link and ends its tick loop.
            socket.setSoTimeout(5000);
            applet.destroy();
            // End of stream shows that the applet closed its side.
            assertEquals(-1, socket.getInputStream().read());
            applet.me.join(5000);
            assertFalse(applet.me.isAlive());
         }
         // After a pause the unterminated tail still has not been delivered as a line.
         Thread.sleep(300);
         assertEquals(3, lines.size());
      }
   }

   @Test
   public void seriesAndCardsLoadAroundTheFreeCentre() throws Exception {
      AmericanBingo applet = start("bkgimg=bkgimg.gif");
      // Each card is its id, a colon and 24 two-digit numbers, filled column by column from top to
      // bottom around the centre; card 9's column 2 gets 36, 37, the free cell, 39 and 40.
      applet.game.gamePanel.series.loadSeries(
            "9:060708091021222324253637394051525354556667686970;12:010203040516171819203132343546474849506162636475;");
      assertEquals(9, applet.game.gamePanel.series.card[0].cardId);
      assertEquals(12, applet.game.gamePanel.series.card[1].cardId);
      assertEquals("06", cell(applet, 0, 1, 0).number.caption);
      assertEquals("10", cell(applet, 0, 5, 0).number.caption);
      assertEquals("37", cell(applet, 0, 2, 2).number.caption);
      assertEquals("39", cell(applet, 0, 4, 2).number.caption);
      assertEquals("70", cell(applet, 0, 5, 4).number.caption);
      assertEquals("75", cell(applet, 1, 5, 4).number.caption);
      assertEquals("*", cell(applet, 0, 3, 2).number.caption);
      assertFalse(cell(applet, 0, 3, 2).number.isNumeric);
      assertTrue(cell(applet, 0, 4, 2).number.isNumeric);
   }

   @Test
   public void patternsLoadAroundTheCentreAndPaintTheirRequiredCells() throws Exception {
      AmericanBingo applet = start("bkgimg=bkgimg.gif");
      Pattern pattern = new Pattern(0, 0, 50, 60, applet.game.gamePanel);
      // The 24 characters fill rows 1 to 5 left to right, skipping the centre; index 12 is the
      // first cell after it, so only required[3][3] is set and row 0 stays false.
      pattern.loadPattern("------------+-----------");
      for (int row = 0; row < 6; row++)
         for (int column = 0; column < 5; column++)
            assertEquals(row == 3 && column == 3, pattern.required[row][column]);

      // The board's pattern needs the centre row's cells beside the free centre.
      pattern.loadPattern("--+---+++--++--+++---+--");
      BufferedImage image = new BufferedImage(50, 60, BufferedImage.TYPE_INT_RGB);
      pattern.paint(image.getGraphics());
      // The expected pixels assume 10-pixel cells in the 50 by 60 area: (15,35) is row 3 column 1
      // and (35,35) is row 3 column 3, painted orange, while (5,35) in column 0 stays black.
      assertEquals(Color.orange.getRGB(), image.getRGB(15, 35));
      assertEquals(Color.orange.getRGB(), image.getRGB(35, 35));
      assertEquals(Color.black.getRGB(), image.getRGB(5, 35));
   }

   @Test
   public void sayPlaysTheWordsOfANumberTensFirst() throws Exception {
      AmericanBingo applet = start("bkgimg=bkgimg.gif");
      Game game = applet.game;
      // All numbers are called so no draw plays clips meanwhile; the 700 ms wait lets a clip
      // already under way finish before the list is cleared.
      callAll(game);
      List<String> played = record(game);
      Thread.sleep(700);
      played.clear();
      for (String number : new String[] { "07", "15", "47", "50" }) {
         game.say(number);
         Thread.sleep(700);
         assertEquals(clips(Integer.parseInt(number)), played);
         played.clear();
      }

      // A clip that failed to load is skipped; the units still follow.
      game.fiftySound = null;
      game.say("57");
      Thread.sleep(700);
      assertEquals(Arrays.asList("sevenSound"), played);
   }

   @Test
   public void formattersPadAndGroupWhatTheBoardShows() throws Exception {
      AmericanBingo applet = start("bkgimg=bkgimg.gif");
      GamePanel panel = applet.game.gamePanel;
      assertEquals("07", applet.game.fXX(7));
      // fXX keeps the last two digits: 123 gives "23".
      assertEquals("23", applet.game.fXX(123));
      // Nine digits, zero-padded and grouped by threes.
      assertEquals("001,234,567", panel.series.card[0].fXXXXXXXXX(1234567));
      // 3,725,000 ms before ms0 is 3725 s, or 1 h 2 min 5 s.
      assertEquals("01:02:05", panel.clock.fXX_XX_XX(panel.clock.ms0 - 3725000));
      assertEquals("00:00:00", panel.clock.fXX_XX_XX(panel.clock.ms0));
      // Right-aligned in ten characters, with commas between thousands.
      assertEquals("         3", panel.gameInfo.fSS_SSS_SSX(3));
      assertEquals("     1,254", panel.gameInfo.fSS_SSS_SSX(1254));
      assertEquals("12,345,678", panel.gameInfo.fSS_SSS_SSX(12345678));
      // The argument is in hundredths: 15000 gives 150.00 and 5 gives 0.05.
      assertEquals("    150.00", panel.gameInfo.fSSS_SSX_XX(15000));
      assertEquals("123,456.78", panel.gameInfo.fSSS_SSX_XX(12345678));
      assertEquals("      0.05", panel.gameInfo.fSSS_SSX_XX(5));
      assertEquals("   player1", panel.gameInfo.fSSSSSSSSSX("player1"));
   }
}
