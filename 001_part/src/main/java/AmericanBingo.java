/*
 * Runs a bingo applet whose setup and timing live on its own thread, with mouse events arriving on
 * the AWT thread and both changing the same game objects. initThread builds the Game, Sender,
 * Processor and an offscreen buffer, connects to the PORT parameter on localhost and starts the
 * Receiver. run then ticks every 125 ms: it calls game.say on each tick, repaints every second
 * tick and, every sixteenth tick, passes a random uncalled number from 1 to 75 to game.call.
 * handleEvent hit-tests mouse positions against the panel's cards, button and card-count picker,
 * and changes their flags before asking for a repaint.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Date;
import java.util.Random;

public class AmericanBingo extends Applet implements Runnable
{

   /**
    * The game's area: the origin 0,0 and the applet size as read when initThread runs.
    */
   int x,y,w,h;
   Game game;
   Receiver receiver;
   Sender sender;
   Processor processor;
   Socket socket;

   /**
    * cycles counts loop ticks, and its low bits set the repaint and draw timing; Balls.paint reads
    * owner.cycles to blink the last call.
    */
   int port, cycles;
   Image buffer;
   Graphics offscreenGraphics;
   /**
    * run keeps looping while this is true; destroy clears it.
    */
   boolean isAlive;
   Thread me;

   /**
    * Both stay null if reading PORT or connecting throws, because the catch only logs.
    */
   DataInputStream bis;
   DataOutputStream bos;

   public void log(String txt)
   {
      System.out.println((new Date())+">"+txt);
   }

   public void init()
   {
       // init returns at once; all setup, including the blocking socket connect, runs on thread
       // me.
       me=new Thread(this);
       me.start();
   }

   public void update(Graphics g){
      // Goes straight to paint and skips the default background clear, since the buffer image
      // covers the whole area.
      paint(g);
   }

   public void initThread()
   {
      x=0;
      y=0;
      // The size is read once, so a later resize reaches neither the game nor the buffer.
      w=getSize().width;
      h=getSize().height;
      game=new Game(x,y,w,h,this);
      sender=new Sender(this);
      processor= new Processor(this);
      // The buffer is made before the first repaint; paint draws nothing until offscreenGraphics
      // exists.
      buffer=createImage(w,h);
      offscreenGraphics=buffer.getGraphics();
      try{
         // A missing or non-numeric PORT throws here; the catch below logs it and the socket stays
         // null.
         port=Integer.parseInt(getParameter("PORT"));
         socket=new Socket("localhost",port);
         bis=new DataInputStream(socket.getInputStream());
         bos=new DataOutputStream(socket.getOutputStream());
      }catch(Throwable t){
         // Any setup failure is only logged, and the Receiver below is still created and started.
         log("AmericanBingo()\n"+t);
      }
      // The Receiver copies bis when it is created, so it starts only once the socket is open.
      receiver=new Receiver(this);
      receiver.start();
   }

   public void run()
   {
      // Setup finishes before isAlive is set and the first tick runs.
      initThread();
      isAlive=true;
      cycles=0;
      while (isAlive)
      {
            sleep(125);
            cycles++;
            if (game!=null) game.say();
            // Even ticks only: one repaint every 250 ms.
            if ((cycles&1)==0) repaint(); 
            // True on cycles 15, 31, 47 and so on, so a number is drawn every 16 ticks, about
            // every 2 seconds.
            if ((cycles&15)==15){
               boolean isAnyLeft=false;
               // Checks numbers 1 to 75; once all of them are called, no more draws happen.
               for(int i=1;i<76;i++){
                  if (!game.wasCalled(i)){
                     isAnyLeft=true;
                     break;
                  }
               }
               if (isAnyLeft){
                  Random r=new Random(System.currentTimeMillis());
                  for(;;){
                     // Maps any int into 1..75; for example nextInt -152 gives 152 % 75 = 2, so 3.
                     // The loop retries until an uncalled number comes up, which the isAnyLeft
                     // check makes possible.
                     int num=Math.abs(r.nextInt())%75+1;
                     if (!game.wasCalled(num)){
                        game.call(num);
                        break;
                     }
                  }   
               
               }
            }
      }
      
   }

   public void sleep(int p)
   {
      try
      {
          // An interrupted sleep is ignored and the loop goes on.
          Thread.sleep(p);
      } catch (Throwable t){}
   }

  /**
   * Every frame is drawn offscreen first and blitted at 0,0; a paint before initThread has made
   * the buffer, which comes after the game, draws nothing.
   */
  public void paint(Graphics g)
  {
     if (offscreenGraphics==null) return;
     game.paint(offscreenGraphics);
     g.drawImage(buffer,0,0,null);
  }

  /**
   * Ends the tick loop and closes the server link when the host unloads the applet.
   */
  public void destroy()
  {
     isAlive=false;
     try{
        socket.close();
     }catch(Throwable t){}
  }

  public boolean handleEvent(Event e)
  {
     // Events that come before initThread has made the game get the default handling.
     if (game==null) return super.handleEvent(e);
     int xx=e.x;
     int yy=e.y;
     switch(e.id){
        // A release over the visible button fires buttonClicked only if a press began on it; a
        // release elsewhere cancels the press. Both cases consume the event.
        case Event.MOUSE_UP:{
              int bkx=game.gamePanel.button.x;
              int bky=game.gamePanel.button.y;
              int bkw=game.gamePanel.button.w;
              int bkh=game.gamePanel.button.h;
              // Bounds are inclusive on all four edges, as in the other hit tests.
              if (xx>=bkx&&game.gamePanel.button.visible&&xx<=bkx+bkw&&yy>=bky&&yy<=bky+bkh){
                 if (game.gamePanel.button.isPressed){
                    game.buttonClicked();
                    game.gamePanel.button.isPressed=false;
                    repaint();
                 }
                 return true;
              }
              if (game.gamePanel.button.isPressed&&game.gamePanel.button.visible){
                  game.gamePanel.button.isPressed=false;
                  repaint();
              }
              return true;
           }
        // Targets are tried in order (card cells, then button, then card-count picker), and the
        // first hit handles the event.
        case Event.MOUSE_DOWN:{
              int bx=game.gamePanel.series.x;
              int by=game.gamePanel.series.y;
              int bw=game.gamePanel.series.w;
              int bh=game.gamePanel.series.h;
              // Hit-tests from the outside in: series, card, row, cell. Row 0 is skipped because
              // it is the header row.
              if (xx>=bx&&xx<=bx+bw&&yy>=by&&yy<=by+bh){
                 for(int i=0;i<game.gamePanel.series.MAXCARDS;i++){
                    int cx=game.gamePanel.series.card[i].x;
                    int cy=game.gamePanel.series.card[i].y;
                    int cw=game.gamePanel.series.card[i].w;
                    int ch=game.gamePanel.series.card[i].h;
                    if (xx<cx||xx>cx+cw||yy<cy||yy>cy+ch) continue;
                    for(int j=1;j<6;j++){
                       int lx=game.gamePanel.series.card[i].line[j].x;
                       int ly=game.gamePanel.series.card[i].line[j].y;
                       int lw=game.gamePanel.series.card[i].line[j].w;
                       int lh=game.gamePanel.series.card[i].line[j].h;
                       if (xx<lx||xx>lx+lw||yy<ly||yy>ly+lh) continue;
                       for(int k=0;k<5;k++){
                          int kx=game.gamePanel.series.card[i].line[j].column[k].x;
                          int ky=game.gamePanel.series.card[i].line[j].column[k].y;
                          int kw=game.gamePanel.series.card[i].line[j].column[k].w;
                          int kh=game.gamePanel.series.card[i].line[j].column[k].h;
                          if (xx<kx||xx>kx+kw||yy<ky||yy>ky+kh) continue;
                          Number kn=game.gamePanel.series.card[i].line[j].column[k].number;
                          // Letter and free cells are skipped. A cell toggles only once its ball
                          // has been called, so a second click unmarks it.
                          if (!kn.isNumeric) continue;
                          if (!game.gamePanel.balls.wasCalled(Integer.parseInt(kn.caption))) continue;
                          kn.marked=!kn.marked;
                          repaint();
                          return true;
                       }
                    }
                 }
              }
              int bkx=game.gamePanel.button.x;
              int bky=game.gamePanel.button.y;
              int bkw=game.gamePanel.button.w;
              int bkh=game.gamePanel.button.h;
              if (xx>=bkx&&game.gamePanel.button.visible&&xx<=bkx+bkw&&yy>=bky&&yy<=bky+bkh){
                  // Only sets the pressed look; the action fires on MOUSE_UP.
                  if (!game.gamePanel.button.isPressed){
                     game.gamePanel.button.isPressed=true;
                     repaint();
                  }
                 return true;                  
              }
              int bcx=game.gamePanel.buyCards.x;
              int bcy=game.gamePanel.buyCards.y;
              int bcw=game.gamePanel.buyCards.w;
              int bch=game.gamePanel.buyCards.h;
              if (xx>=bcx&&game.gamePanel.buyCards.visible&&xx<=bcx+bcw&&yy>=bcy&&yy<=bcy+bch){
                 // Passes coordinates relative to the picker, which chooses a fifth of its width.
                 game.gamePanel.buyCards.select(xx-bcx,yy-bcy);
                 repaint();
                 return true;                  
              }
              return true;              
           }
        // Hovering over a called numeric cell starts a six-step blink that Column.paint counts
        // down once per paint.
        case Event.MOUSE_MOVE:{       
              int bx=game.gamePanel.series.x;
              int by=game.gamePanel.series.y;
              int bw=game.gamePanel.series.w;
              int bh=game.gamePanel.series.h;
              if (xx<bx||xx>bx+bw||yy<by||yy>by+bh) return true;
              for(int i=0;i<game.gamePanel.series.MAXCARDS;i++){
                 int cx=game.gamePanel.series.card[i].x;
                 int cy=game.gamePanel.series.card[i].y;
                 int cw=game.gamePanel.series.card[i].w;
                 int ch=game.gamePanel.series.card[i].h;
                 if (xx<cx||xx>cx+cw||yy<cy||yy>cy+ch) continue;
                 for(int j=1;j<6;j++){
                    int lx=game.gamePanel.series.card[i].line[j].x;
                    int ly=game.gamePanel.series.card[i].line[j].y;
                    int lw=game.gamePanel.series.card[i].line[j].w;
                    int lh=game.gamePanel.series.card[i].line[j].h;
                    if (xx<lx||xx>lx+lw||yy<ly||yy>ly+lh) continue;
                    for(int k=0;k<5;k++){
                       int kx=game.gamePanel.series.card[i].line[j].column[k].x;
                       int ky=game.gamePanel.series.card[i].line[j].column[k].y;
                       int kw=game.gamePanel.series.card[i].line[j].column[k].w;
                       int kh=game.gamePanel.series.card[i].line[j].column[k].h;
                       if (xx<kx||xx>kx+kw||yy<ky||yy>ky+kh) continue;
                       Number kn=game.gamePanel.series.card[i].line[j].column[k].number;
                       if (!kn.isNumeric) continue;
                       int n=Integer.parseInt(kn.caption);
                       if (!game.gamePanel.balls.wasCalled(n)) continue;
                       // A blink already running is not restarted by further moves.
                       if (game.gamePanel.series.card[i].line[j].column[k].blinkCounter==0){
                          game.gamePanel.series.card[i].line[j].column[k].blinkCounter=6;
                          repaint();
                       }
                       return true;
                    }
                 }
              }
              return true;              
           }
     }     
     // Events that are not mouse up, down or move go to the default handler.
     return super.handleEvent(e);
  }  


}
