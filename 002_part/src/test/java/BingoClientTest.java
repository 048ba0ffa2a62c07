import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Event;
import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * The 90-ball applet, started the README's way through stubs/AppletHost with HOST=127.0.0.1; the
 * test plays the game server on 127.0.0.1:30000.
 */
public class BingoClientTest {

   /**
    * Account 90000 hundredths (900.00), then three cards, each id:30 digits, i.e. 15 two-digit
    * numbers row by row; card 12000 is 14 24 43 64 77 / 81 06 17 26 35 / 44 54 65 78 90.
    */
   static final String CARDS = "CARDS 90000 12000:142443647781061726354454657890"
         + " 12001:051321314650091529384757667386 12002:011122334452637485900819283948";

   /** The game server's side of one connection. */
   static class Server implements Closeable {
      ServerSocket listener = new ServerSocket();
      Socket socket;
      BufferedReader in;
      OutputStream out;

      Server() throws IOException {
         // Address reuse lets the next test bind the same fixed port while the previous connection
         // is still closing.
         listener.setReuseAddress(true);
         listener.bind(new InetSocketAddress("127.0.0.1", 30000));
         // Accept and reads fail after ten seconds instead of hanging when the applet sends
         // nothing.
         listener.setSoTimeout(10000);
      }

      void accept() throws IOException {
         socket = listener.accept();
         socket.setSoTimeout(10000);
         in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
         out = socket.getOutputStream();
      }

      /** The client's next line, its CR and LF left out; null at its end. */
      String read() throws IOException {
         // Blank lines are skipped so an empty line between messages is not taken for a message.
         String line;
         do
            line = in.readLine();
         while (line != null && line.trim().isEmpty());
         return line == null ? null : line.trim();
      }

      void send(String... lines) throws IOException {
         // Each line gets CRLF; one flush sends the whole batch.
         for (String line : lines)
            out.write((line + "\r\n").getBytes());
         out.flush();
      }

      public void close() throws IOException {
         // The socket is null when accept was never reached.
         listener.close();
         if (socket != null)
            socket.close();
      }
   }

   static BingoClient start(String... params) throws Exception {
      // The four fixed parameters come first and the caller's follow.
      String[] all = new String[params.length + 4];
      all[0] = "HOST=127.0.0.1";
      all[1] = "USERID=player1";
      all[2] = "PASSWORD=secret";
      all[3] = "ROOMID=7";
      System.arraycopy(params, 0, all, 4, params.length);
      return (BingoClient) AppletHost.start("BingoClient", 640, 480, all);
   }

   /** Starts the applet against the server and reads its login. */
   static BingoClient login(Server server, String mode) throws Exception {
      BingoClient applet = start("GAMEMODE=" + mode);
      // Accepting after start works because the listener's backlog holds the applet's connection
      // until then.
      server.accept();
      // Login is user, password, room and game mode, separated by spaces.
      assertEquals("LOGIN player1 secret 7 " + mode, server.read());
      return applet;
   }

   static void waitFor(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; !condition.getAsBoolean(); i++) {
         if (i == 200)
            fail("timed out");
         Thread.sleep(50);
      }
   }

   /** Runs r on the event thread, where paint ranks the cards too. */
   static void onEdt(Runnable r) throws Throwable {
      try {
         EventQueue.invokeAndWait(r);
      } catch (InvocationTargetException e) {
         // Rethrowing the cause lets an assertion that fails on the event thread fail the test as
         // itself.
         throw e.getCause();
      }
   }

   static void mouse(final BingoClient applet, final int id, final int x, final int y) throws Throwable {
      onEdt(() -> applet.handleEvent(new Event(applet, 0, id, x, y, 0, 0)));
   }

   /** Points at the number in cell k of row j of card i, shown in slot i. */
   static void cell(BingoClient applet, int id, int i, int j, int k) throws Throwable {
      // cardCoords[i] is used as left, top, right, bottom; a column is a ninth of the width and a
      // row a third of the height, and a number sits in column number/10 capped at 8, so 6 is in
      // column 0, 77 in column 7 and 90 in column 8.
      int[] c = applet.cardCoords[i];
      int w2 = (c[2] - c[0]) / 9, h2 = (c[3] - c[1]) / 3;
      int column = Math.min(applet.card[i][j * 5 + k] / 10, 8);
      mouse(applet, id, c[0] + column * w2 + w2 / 2, c[1] + j * h2 + h2 / 2);
   }

   static void pressButton(BingoClient applet) throws Throwable {
      mouse(applet, Event.MOUSE_DOWN, applet.buttX + 5, applet.buttY + 5);
      mouse(applet, Event.MOUSE_UP, applet.buttX + 5, applet.buttY + 5);
   }

   /** Sends the balls of rows from to to-1 of card i, counting from count. */
   static void balls(Server server, final BingoClient applet, int i, int from, int to, int count)
         throws Exception {
      // Rows from to to-1 are card indices from*5 to to*5-1; each line is serial;number; with both
      // two digits, e.g. serial 5 and ball 81 give "BALL 05;81;".
      for (int n = from * 5; n < to * 5; n++)
         server.send("BALL " + applet.fXX(count++) + ";" + applet.fXX(applet.card[i][n]) + ";");
      final int last = applet.card[i][to * 5 - 1];
      // Lines are handled in order, so once the last ball is dead all earlier ones are too.
      waitFor(() -> applet.deadBall[last]);
   }

   static void round(Server server, final BingoClient applet) throws Throwable {
      server.send("GAMEID 4711", CARDS, "START");
      // Waiting for the third card's id ensures the CARDS line was applied as well as START.
      waitFor(() -> applet.gameState == 2 && applet.cardId[2] == 12002);
   }

   @Test
   public void emulatedServerPlaysARoundOnItsOwn() throws Throwable {
      final BingoClient applet = start("GAMESERVER=EMULATED");
      // The emulated server opens game 12345 with the same cards as CARDS, e.g. card[1][14] is 86.
      waitFor(() -> "12345".equals(applet.gameId) && applet.gameState == 2);
      assertEquals(900.0, applet.account, 0);
      assertEquals(12000, applet.cardId[0]);
      assertEquals(12001, applet.cardId[1]);
      assertEquals(86, applet.card[1][14]);
      waitFor(() -> applet.ballsPlayed == 2);
      int[] last = applet.lastBalls.clone();
      assertEquals(applet.lastBall, last[0]);
      // lastBalls lists the newest first and leaves unused slots at zero.
      assertTrue(last[1] >= 1 && last[1] <= 90 && last[0] != last[1] && last[2] == 0);
      assertTrue(applet.deadBall[last[0]] && applet.deadBall[last[1]]);
      // Exactly the two drawn balls are dead, no others.
      int dead = 0;
      for (boolean d : applet.deadBall)
         dead += d ? 1 : 0;
      assertEquals(2, dead);
   }

   @Test
   public void playerMarksNumbersAndClaimsLineThenBingo() throws Throwable {
      try (Server server = new Server()) {
         final BingoClient applet = login(server, "INTERACTIVE");
         round(server, applet);
         balls(server, applet, 0, 0, 1, 0);
         // Hovering a drawn number makes it clickable without marking it.
         cell(applet, Event.MOUSE_MOVE, 0, 0, 0);
         assertTrue(applet.clickable[0][0] > 0 && !applet.clicked[0][0]);
         for (int k = 0; k < 5; k++)
            cell(applet, Event.MOUSE_DOWN, 0, 0, k);
         assertTrue(applet.clicked[0][4]);
         // With row 0 marked, the button claims a line naming the card's id.
         pressButton(applet);
         assertEquals("LINE 12000;", server.read());

         // The server's confirmation of the line sets hasLine.
         server.send("LINE 1;1;");
         waitFor(() -> applet.hasLine);
         // Rows 1 and 2 follow with serials from 5; after the line the round is in state 3.
         balls(server, applet, 0, 1, 3, 5);
         assertEquals(3, applet.gameState);
         for (int n = 5; n < 15; n++)
            cell(applet, Event.MOUSE_DOWN, 0, n / 5, n % 5);
         // The button claims a bingo that the last paint has seen.
         waitFor(() -> applet.line[0][0] && applet.line[0][1] && applet.line[0][2]);
         pressButton(applet);
         assertEquals("BINGO 12000;", server.read());
         // Confirming the bingo ends the round: state 1, between games.
         server.send("BINGO 1;1;");
         waitFor(() -> applet.hasBingo && applet.gameState == 1 && applet.betweenGames);
      }
   }

   @Test
   public void automaticPlayMarksShowsTheClosestCardsAndClaims() throws Throwable {
      try (Server server = new Server()) {
         final BingoClient applet = login(server, "AUTOMATIC");
         round(server, applet);
         // In automatic mode the applet marks drawn numbers and claims the line for card 12001
         // itself once row 0 is drawn.
         balls(server, applet, 1, 0, 1, 0);
         assertEquals("LINE 12001;", server.read());
         assertTrue(applet.clicked[1][0] && applet.clicked[1][4]);
         onEdt(() -> {
            // Card 1 ranks first with 0 missing; the second-ranked card misses 5 numbers, each
            // listed as two digits and a space, 15 characters in all.
            assertEquals(1, applet.cardIndex[0]);
            assertEquals(0, applet.numbersToWin[0]);
            assertEquals(5, applet.numbersToWin[1]);
            assertEquals(15, applet.theLineToWin[1].length());
         });

         server.send("LINE 1;1;");
         waitFor(() -> applet.hasLine);
         balls(server, applet, 1, 1, 3, 5);
         // After the line is confirmed, the bingo is claimed without any click.
         assertEquals("BINGO 12001;", server.read());
      }
   }

   @Test
   public void cardsPickedBetweenRoundsAnswerTheRequest() throws Throwable {
      String[][] modes = { { "INTERACTIVE", "CARDS 3" }, { "AUTOMATIC", "SERIES 3" } };
      for (String[] mode : modes) {
         try (Server server = new Server()) {
            final BingoClient applet = login(server, mode[0]);
            // STATS is seconds to start, players, card price, line prize and bingo prize, with
            // money in hundredths; a countdown of 30 puts the applet between games.
            server.send("STATS 30;12;150;1000;5000;");
            waitFor(() -> applet.betweenGames);
            // A press on status row 7, 3*13+4 pixels into the selector, picks three cards.
            mouse(applet, Event.MOUSE_DOWN, applet.statusX + applet.statusGapX + 3 * 13 + 4,
                  applet.statusY + 7 * applet.statusGapY);
            assertEquals(3, applet.numCards);
            server.send("REQUEST");
            // The reply to REQUEST depends on the mode, and the selection flag is cleared after
            // answering.
            assertEquals(mode[1], server.read());
            assertFalse(applet.selectCards);
         }
      }
   }

   @Test
   public void realServerMessagesAreApplied() throws Throwable {
      try (Server server = new Server()) {
         final BingoClient applet = login(server, "INTERACTIVE");
         // PING? is answered with PONG; REQUEST with nothing picked answers CARDS 0.
         server.send("PING?", "REQUEST");
         assertEquals("PONG", server.read());
         assertEquals("CARDS 0", server.read());
         assertFalse(applet.selectCards);
         // Each batch ends with GAMEID, so once gameId matches, every earlier line of the batch
         // has been handled.
         server.send("ACCOUNT 12345", "GAMEMODE AUTOMATIC", "ENDGAME", "GAMEID 1");
         waitFor(() -> "1".equals(applet.gameId));
         // ACCOUNT is in hundredths: 12345 gives 123.45.
         assertEquals(123.45, applet.account, 0);
         assertEquals(2, applet.gameMode);
         assertTrue(applet.selectCards);
         // LATESTART joins a running round, and LISTBALLS marks its balls dead.
         server.send(CARDS, "LISTBALLS 14;24;", "LATESTART", "INFO x", "GAMEID 2");
         waitFor(() -> "2".equals(applet.gameId));
         assertEquals(2, applet.gameState);
         assertFalse(applet.betweenGames);
         assertTrue(applet.deadBall[14] && applet.deadBall[24]);
         // RESET clears the cards, the dead balls and the last five.
         server.send("GAMEMODE INTERACTIVE", "RESET", "GAMEID 3");
         waitFor(() -> "3".equals(applet.gameId));
         assertEquals(1, applet.gameMode);
         assertEquals(0, applet.card[0][0]);
         assertFalse(applet.deadBall[14]);
         assertArrayEquals(new int[5], applet.lastBalls);
      }
   }

   @Test
   public void stopClosesTheConnection() throws Throwable {
      try (Server server = new Server()) {
         BingoClient applet = login(server, "INTERACTIVE");
         applet.stop();
         // Null means end of stream: stop closed the connection.
         assertNull(server.read());
      }
   }

   @Test
   public void cardsAndStatsAreParsedWithMoneyInHundredths() throws Throwable {
      try (Server server = new Server()) {
         BingoClient applet = login(server, "INTERACTIVE");
         // Called on the test thread, so each message is applied before the next line.
         applet.client.processMessage(CARDS);
         assertEquals(900.0, applet.account, 0);
         assertEquals(3, applet.numCards);
         assertEquals(12002, applet.cardId[2]);
         assertArrayEquals(new int[] { 81, 6, 17, 26, 35 }, Arrays.copyOfRange(applet.card[0], 5, 10));
         assertEquals(48, applet.card[2][14]);
         // CARDS 0 clears the cards but leaves the account as it was.
         applet.client.processMessage("CARDS 0");
         assertEquals(0, applet.card[0][0]);
         assertEquals(900.0, applet.account, 0);

         applet.client.processMessage("START");
         // 250 gives 2.50, 1000 gives 10.00 and 5005 gives 50.05; a countdown of 0 keeps the round
         // started by START running.
         applet.client.processMessage("STATS 0;3;250;1000;5005;");
         assertEquals(3, applet.numberPlayers);
         assertEquals(2.5, applet.cardPrice, 0);
         assertEquals(10.0, applet.linePrize, 0);
         assertEquals(50.05, applet.bingoPrize, 0);
         assertEquals(2, applet.gameState);
         // A positive countdown of 45 returns the applet to between games; timeToStart is compared
         // within 1.
         applet.client.processMessage("STATS 45;12;150;1000;5000;");
         assertEquals(45, applet.timeToStart, 1);
         assertEquals(1, applet.gameState);
         assertTrue(applet.betweenGames);
      }
   }

   @Test
   public void linesAndBingoAreFoundAndTheClosestCardsRanked() throws Throwable {
      try (Server server = new Server()) {
         final BingoClient applet = login(server, "INTERACTIVE");
         round(server, applet);
         onEdt(() -> {
            // Card 1's row 0 is complete, and card 2's row 1 lacks only k=4, card[2][9], which is
            // 90.
            for (int k = 0; k < 5; k++)
               applet.clicked[1][k] = true;
            for (int k = 0; k < 4; k++)
               applet.clicked[2][5 + k] = true;
            applet.checkLine();
            assertTrue(applet.atLeastOneLine);
            // winningCards lists each winning id followed by a semicolon.
            assertEquals("12001;", applet.winningCards);
            assertTrue(applet.line[1][0] && !applet.line[2][1]);
            // Cards are ranked by numbers missing: card 1 (0), card 2 (1), then card 0.
            assertArrayEquals(new int[] { 1, 2, 0 }, applet.cardIndex);
            assertEquals("90 ", applet.theLineToWin[1]);
            // A single line is not a bingo.
            assertFalse(applet.checkBingo());
         });

         // State 3 is set from the test thread before the next event-thread block checks for a
         // bingo.
         applet.gameState = 3;
         onEdt(() -> {
            for (int k = 0; k < 15; k++)
               applet.clicked[2][k] = true;
            applet.checkLine();
            // With all 15 marked, card 2 now ranks ahead of card 1.
            assertEquals(2, applet.cardIndex[0]);
            assertEquals(1, applet.cardIndex[1]);
            assertTrue(applet.checkBingo());
            assertEquals("12002;", applet.winningCards);
         });
      }
   }

   @Test
   public void emulatedServerDrawsEachBallOnceAndCountsDownToANewRound() throws Throwable {
      final BingoClient emulated = start("GAMESERVER=EMULATED");
      waitFor(() -> emulated.gameState == 2);
      // The emulated server accepts the claim at once: bingo, state 1 and a 30-second countdown.
      emulated.client.send("BINGO 12000;");
      assertTrue(emulated.hasBingo && emulated.gameState == 1);
      assertEquals(30, emulated.timeToStart, 1);
      // Cutting both timers to 1 lets the next round start within the wait, which clears hasBingo.
      emulated.localTimer = emulated.timeToStart = 1;
      waitFor(() -> emulated.gameState == 2 && !emulated.hasBingo);

      try (Server server = new Server()) {
         BingoClient applet = login(server, "INTERACTIVE");
         // A second Client drives emulateServer by hand on the applet logged in to this server,
         // which sends it nothing, so only these calls draw balls.
         Client deck = new Client("127.0.0.1", applet);
         // 900 calls are enough to draw all 90 balls and restart the countdown at about 30.
         for (int i = 0; i < 900; i++)
            deck.emulateServer();
         assertEquals(90, applet.ballsPlayed);
         for (int b = 1; b <= 90; b++)
            assertTrue(applet.deadBall[b]);
         assertTrue(applet.timeToStart >= 29);
         // Further calls during the countdown draw nothing, so ballsPlayed stays 90.
         for (int i = 0; i < 10; i++)
            deck.emulateServer();
         assertEquals(90, applet.ballsPlayed);
      }
   }

   @Test
   public void lastFiveFollowBallAndListBalls() throws Throwable {
      try (Server server = new Server()) {
         BingoClient applet = login(server, "INTERACTIVE");
         // 95 lies outside 1 to 90 and is dropped, leaving five balls with the newest first.
         applet.client.processMessage("LISTBALLS 14;24;95;43;64;77;");
         assertArrayEquals(new int[] { 77, 64, 43, 24, 14 }, applet.lastBalls);
         assertEquals(5, applet.ballsPlayed);
         assertEquals(77, applet.lastBall);
         // A new ball goes to the front and the oldest of the five falls off.
         applet.client.processMessage("BALL 05;81;");
         assertArrayEquals(new int[] { 81, 77, 64, 43, 24 }, applet.lastBalls);
         assertEquals(6, applet.ballsPlayed);
         // Ball 95 is rejected, so neither the list nor the count changes.
         applet.client.processMessage("BALL 06;95;");
         assertArrayEquals(new int[] { 81, 77, 64, 43, 24 }, applet.lastBalls);
         assertEquals(6, applet.ballsPlayed);
      }
   }
}
