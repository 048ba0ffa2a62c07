/*
 * Connects a socket to a bingo server and starts a Receiver thread that passes each received text
 * line to processMessage. processMessage parses commands and updates the owner's cards, ball
 * history, prizes and game state, then repaints. When owner.gameServer is 1, send writes to the
 * socket; otherwise send answers LOGIN, LINE and BINGO locally, and forceStart and emulateServer
 * feed made-up messages into processMessage. deadBall, nBalls and divider hold that emulation's
 * state. Each constructor must try the socket before calling initVars.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Random;

public class Client{   
  public BingoClient owner;
  public Socket sock;
  public DataInputStream bis;
  public DataOutputStream bos;
  /**
   * Holds the bytes of the last message written by send.
   */
  public byte om[];
  
  public String defaultHost="10.2.2.100";
      
  public int defaultPortInteractive=30000;
  public int defaultPortAutomatic=30000;      
  /**
   * -1 means no port has been chosen yet, so getDefaultPort sets it at most once.
   */
  public int defaultPort=-1;      
  
  /**
   * With gameServer 1 the port follows gameMode (2 picks the automatic port, others the
   * interactive one); any other gameServer value gets 30001.
   */
  public void getDefaultPort(){
    if (defaultPort==-1){
      if (owner.gameServer==1){
        if (owner.gameMode==2) defaultPort=defaultPortAutomatic;
        else defaultPort=defaultPortInteractive;
      }else defaultPort=30001;
    }
  }
  
  /**
   * If the socket cannot be opened, sock stays null and only a log line is written; initVars still
   * runs.
   */
  public Client(BingoClient _owner){
    this.owner=_owner;
    getDefaultPort();
    
    try{
      sock=new Socket(defaultHost,defaultPort);      
    }catch (Throwable t){
      log("Client:Client(Object) - Unable To Create Socket");
    }    
    initVars();
  }
  public Client(String host, BingoClient _owner){
    this.owner=_owner;
    getDefaultPort();
    try{
      sock=new Socket(host,defaultPort);
    }catch (Throwable t){
      log("Client:Client(String,Object) - Unable To Create Socket");
    }    
    initVars();  
  }
  public Client(int port, BingoClient _owner){
    this.owner=_owner;
    getDefaultPort();
    try{
      sock=new Socket(defaultHost,port);      
    }catch (Throwable t){
      log("Client:Client(int,Object) - Unable To Create Socket");
    }    
    initVars();
  }
  /**
   * getDefaultPort still runs here and sets defaultPort, although this connection uses the given
   * port.
   */
  public Client(String host, int port, BingoClient _owner){
    this.owner=_owner;
    getDefaultPort();
    try{
      sock=new Socket(host,port);
    }catch (Throwable t){
      log("Client:Client(String,int,Object) - Unable To Create Socket");
    }    
    initVars();  
  }  

  /**
   * The streams must exist before the Receiver is built, because its constructor copies bis.
   * deadBall has 100 slots, more than the balls 0 to 90 that forceStart clears.
   */
  public void initVars(){
    try{
      bis=new DataInputStream(sock.getInputStream());
      bos=new DataOutputStream(sock.getOutputStream());
    }catch (Throwable t){
      log("Client:initVars() - Unable To Create Socket");
    }
    
    receiver=new Receiver(this);
    receiver.start();
    quitClient=false;
    rnd=new Random(System.currentTimeMillis());    
    deadBall=new boolean[100];    
  }
  
  public boolean quitClient;
  
  public void quit(){
    quitClient=true;
  }
  
  /**
   * In server mode the bytes are written as given, with no terminator added, so callers append
   * their own line end, as in "PONG\n".
   */
  public void send(String message){
    if (owner.gameServer==1){
      om=message.getBytes();  
      try{            
        bos.write(om);          
        log("Sent:["+message+"]");
      }catch (Throwable t){
        log("Client.send(String) - "+t);
      }
    }else{
      // The message is upper-cased and trimmed, so "login" also matches LOGIN.
      String m=message.toUpperCase().trim();
      if (m.startsWith("LOGIN")){
        forceStart();
      }else if (m.startsWith("LINE")){
        processMessage("LINE 1;1;");
      }else if (m.startsWith("BINGO")){
        processMessage("BINGO 1;1;");
        // A local BINGO also restarts the countdown at 30.
        owner.timeToStart=30;
        owner.localTimer=30;
      }
    }
  }
  
  /**
   * Ball 0 is marked dead, and the scripted sequence below runs only when gameServer is 2.
   */
  public void forceStart(){    
    for(int i=0;i<=90;i++) deadBall[i]=false;
    deadBall[0]=true;
    nBalls=0;
    divider=0;
    
    if (owner.gameServer==2){
      processMessage("GAMEID 12345");
      processMessage("REQUEST");
      processMessage("RESET");    
      // After the account value, each card id and colon is followed by 30 digits, read as 15
      // two-digit numbers.
      processMessage("CARDS 90000 12000:142443647781061726354454657890 12001:051321314650091529384757667386");        
      processMessage("START");        
    }
  }
  
  
  
  public void processMessage(String s){
    
    String msg=decrypt(s).trim();    
    
    log("RCV:"+s);
    
    if (msg.equalsIgnoreCase("PING?")){
      send("PONG\n");    
    }else if (msg.startsWith("ACCOUNT ")){
      int pos=msg.indexOf(' ');
      // Amounts arrive in hundredths, e.g. "ACCOUNT 1250" gives 12.5.
      owner.account=Integer.parseInt(msg.substring(pos+1))/100.0;
      owner.repaint();
    }else if (msg.startsWith("CARDS")){      // CARDS [account] ([cardId]:[numbers])*
      int idx,pos;
      int n;                
      // All six cards are cleared first, so a shorter list leaves no numbers from earlier cards.
      for(int i=0;i<6;i++) for(int j=0;j<15;j++) owner.card[i][j]=0; // delete all cards
      if (!msg.equalsIgnoreCase("CARDS 0")){
        pos=msg.indexOf(' ');
        idx=msg.indexOf(' ',pos+1);
        owner.account=Integer.parseInt(msg.substring(pos+1,idx))/100.0;        
        pos=idx+1;
        n=0;
        // After the last card indexOf returns -1 and the pos++ turns it into 0, which ends the
        // loop; the array lengths also bound it.
        while (pos>0 && n<owner.card.length && n<owner.cardId.length){          
          idx=msg.indexOf(':',pos+1);          
          owner.cardId[n]=Integer.parseInt(msg.substring(pos,idx));          
          pos=idx+1;
          for(int i=0;i<15;i++){            
            // Every number takes exactly two digits, e.g. "05".
            owner.card[n][i]=Integer.parseInt(msg.substring(pos,pos+2));
            pos+=2;
          }
          pos=msg.indexOf(' ',pos);
          pos++;
          n++;
        }          
        owner.repaint();
        // In gameMode 1 numCards counts cards; otherwise it counts series of six, so 12 cards give
        // 2.
        if (owner.gameMode==1) owner.numCards=n; else owner.numCards=n/6;        
      }                    
    }else if (msg.startsWith("REQUEST")){
      owner.selectCards=false;
      if (owner.gameMode==1){
        // The reply names cards or series depending on gameMode.
        send("CARDS "+owner.numCards+"\n\r");                
      }else send("SERIES "+owner.numCards+"\n\r");        
    }else if (msg.startsWith("RESET")){
      if (owner.gameMode==2) owner.clearMarks();
      owner.clearBalls(true);
      for(int i=0;i<6;i++) for (int j=0;j<15;j++) owner.card[i][j]=0;
      for(int i=0;i<5;i++) owner.lastBalls[i]=0;      
      owner.repaint();
    }else if (msg.startsWith("STATS ")){
      // The format is "STATS t;players;price;line;bingo;" with all five semicolons needed; the
      // money fields are in hundredths.
      int pos=msg.indexOf(';',6);
      int pos2=msg.indexOf(';',pos+1);
      int pos3=msg.indexOf(';',pos2+1);
      int pos4=msg.indexOf(';',pos3+1);
      int pos5=msg.indexOf(';',pos4+1);
      int t=Integer.parseInt(msg.substring(6,pos));
      int players=Integer.parseInt(msg.substring(pos+1,pos2));
      int price=Integer.parseInt(msg.substring(pos2+1,pos3));      
      owner.linePrize=Integer.parseInt(msg.substring(pos3+1,pos4))/100.0;
      owner.bingoPrize=Integer.parseInt(msg.substring(pos4+1,pos5))/100.0;
      owner.numberPlayers=players;
      owner.cardPrice=price/100.0;      
      // A start time of 0 only refreshes the figures; any other value starts a countdown and puts
      // the game between rounds.
      if (!msg.startsWith("STATS 0;")){
        owner.timeToStart=t;
        owner.localTimer=t;
        owner.gameState=1;        
        owner.playerWins=1;
        owner.betweenGames=true;
      }
      owner.repaint();
    }else if (msg.startsWith("LINE")){
      owner.hasBingo=false;
      owner.hasLine=true;  
      // State 4 marks a claimed line; the next BALL message turns it back to 3.
      owner.gameState=4;
      owner.playerWins=4;
      owner.repaint();
    }else if (msg.startsWith("BINGO")){      
      owner.gameState=1;
      owner.playerWins=1;
      owner.betweenGames=true;
      owner.hasBingo=true;
      owner.hasLine=false;
      owner.repaint();      
    }else if (msg.startsWith("LISTBALLS ")){
      //LISTBALLS 1;2;3;4;5;6;
      int pos=9;
      // pos starts on the space after LISTBALLS, so each number lies between pos+1 and the next
      // ';', e.g. "LISTBALLS 4;17;" yields 4 then 17.
      int index=msg.indexOf(';',pos);
      int nBalls=0;      
      int tBall=0;
      while (index>0){
        int b=Integer.parseInt(msg.substring(pos+1,index));
        pos=index;
        index=msg.indexOf(';',pos+1);        
        // An out-of-range ball is skipped after pos has already moved past it.
        if (b<0 || b>=owner.deadBall.length) continue;
        nBalls++;
        tBall=b;
        // Shifts the five-slot history one place and writes this ball into slot 0.
        for (int i=4;i>0;i--) owner.lastBalls[i]=owner.lastBalls[i-1];
        owner.lastBalls[0]=tBall;
        owner.deadBall[tBall]=true;
	if (owner.gameMode==2){
          owner.mark(tBall);
        };
      }   
      // ballsPlayed counts only accepted balls, and lastBall stays 0 when none were accepted.
      owner.ballsPlayed=nBalls;
      owner.lastBall=tBall;
      owner.repaint();              
    }else if (msg.startsWith("INFO")){
      return;
    }else if (msg.startsWith("GAMEMODE ")){
      // Index 9 is the first character after "GAMEMODE "; 'I' selects mode 1 and anything else
      // mode 2.
      if (msg.charAt(9)=='I') owner.gameMode=1; else owner.gameMode=2;      
    }else if (msg.startsWith("LATESTART")){      
      owner.gameState=2;
      owner.playerWins=2;
      owner.betweenGames=false;
      owner.clearBalls(false);
      owner.repaint();
    }else if (msg.startsWith("ENDGAME")){
      owner.selectCards=true;
    }else if (msg.startsWith("GAMEID ")){
      owner.gameId=msg.substring(7);
      owner.repaint();
    }else if (msg.startsWith("START")){
      owner.selectCards=false;
      owner.gameState=2;
      owner.playerWins=2;
      owner.betweenGames=false;
      owner.hasBingo=false;      
      owner.clearBalls(true);      
      owner.repaint();
    }else if (msg.startsWith("BALL ")){
      // The format is "BALL nn;bb;" where nn counts the balls already drawn, so "BALL 00;17;"
      // gives ballsPlayed 1 and lastBall 17.
      owner.numCards=0;
      if (owner.gameState==4) owner.gameState=3; 
      int pos=msg.indexOf(';',5);
      int pos2=msg.indexOf(';',pos+1);
      int nBalls=Integer.parseInt(msg.substring(5,pos));
      int tBall=Integer.parseInt(msg.substring(pos+1,pos2));
      // An out-of-range ball is ignored before any history is changed.
      if (tBall<0 || tBall>=owner.deadBall.length) return;
      for (int i=4;i>0;i--) owner.lastBalls[i]=owner.lastBalls[i-1];
      if (owner.gameMode!=1){
        owner.mark(tBall);
      };
      owner.lastBalls[0]=tBall;
      owner.ballsPlayed=nBalls+1;
      owner.deadBall[tBall]=true;
      owner.lastBall=tBall;
      owner.repaint();      
    }

  }
  
  public void log(String s){
    System.out.println(">"+s);
  }

  Receiver receiver;
  
  public String encrypt(String s){
    // messages are sent as plain text
    return s;    
  }
  
  public String decrypt(String s){
    // messages are received as plain text
    return s;    
  }
  
  Random rnd;
  public boolean deadBall[];
  public int nBalls,divider;
  
  /**
   * Pads values below 10 with a leading zero: 7 becomes "07", 42 stays "42".
   */
  public String fXX(int val){
    String result;
    if (val<10) result="0";else result="";
    result+=""+val;
    return result;
  } 
  
  /**
   * Meant to be called repeatedly: it draws only once the countdown reaches 0, and then on every
   * tenth call.
   */
  public void emulateServer(){
  int r;
    if (owner.timeToStart<=0){
      divider++;
      if (divider==10){
        divider=0;
        // Math.abs of nextInt()%90 gives 0 to 89, so r runs from 1 to 90, and the loop retries
        // until it finds an undrawn ball.
        r=Math.abs(rnd.nextInt()%90)+1;
        while (deadBall[r]) r=Math.abs(rnd.nextInt()%90)+1;
        deadBall[r]=true;
        processMessage("BALL "+fXX(nBalls)+";"+fXX(r)+";");
        nBalls++;
        // After the ninetieth ball the countdown restarts at 30.
        if (nBalls==90){
          owner.timeToStart=30;
          owner.localTimer=30;
        }
      }
    }
  }
  
}
