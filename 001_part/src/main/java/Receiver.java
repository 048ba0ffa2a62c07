/*
 * Reads the owner's input stream one byte at a time on its own thread and builds text lines from
 * it. Each finished line goes to the owner's message processor. The thread ends when the stream
 * ends or a read fails, and a failure is logged.
 */
import java.io.DataInputStream;

class Receiver extends Thread {
   AmericanBingo owner;
   DataInputStream bis;
   String line;
   boolean leadingBlank;

   public Receiver(AmericanBingo owner) {
      this.owner = owner;
      this.bis = owner.bis;
   }

   public void run() {
      int i;
      char c;
      line = "";
      leadingBlank = true;
      while (true) {

         try {
            i = bis.read();
         } catch (Throwable t) {
            owner.log("AmericanBingo.Receiver.run() - " + t);
            return; //Leave receiver
         }

         if (i == -1) {
            return; //Leave receiver
         }

         // The byte is used directly as a character with no charset decoding.
         c = (char) i;

         switch (c) {
             case 10:
                owner.processor.processMessage(line); //line does not contain cr/lf or leading blanks
                line = "";
                leadingBlank = true;
                continue;
             // A carriage return is dropped, so lines ending in CRLF and lines ending in LF both
             // work.
             case 13:
                continue;
             case ' ':
                // Only spaces before the first other character are dropped. For example, "  AB C
                // \r\n" delivers "AB C ".
                if (leadingBlank) {
                   continue;
                }
                line += c;
                continue;
             default:
                leadingBlank = false;
                line += c;
                continue;
         }

      }

   }

}
