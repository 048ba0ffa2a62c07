/*
 * A thread reads the client's stream one byte at a time, builds lines and passes each to
 * processMessage, stopping at end of stream or on a read error.
 */
import java.io.DataInputStream;

public class Receiver extends Thread{
  Client owner;
  DataInputStream bis;
  String line;
  boolean leadingBlank;
  
  public Receiver(Client _owner){    
    this.owner=_owner;
    this.bis=owner.bis;
  }
  public void run(){
    line="";
    leadingBlank=true;
    while (true){
      char c;
      int ic;      
      try{
        ic=bis.read();
      }catch(Throwable t){
        owner.log("Client.Receiver.run() - "+t);
        return;
      }
      if (ic==-1) return;
      c=(char)ic;
      switch (c){
        case '\r': break;
        case '\n': 
          owner.processMessage(line); 
          leadingBlank=true;
          line="";        
          break;
        // Carriage returns are dropped, and spaces are kept only after the first other character
        // of a line.
        case ' ': if (!leadingBlank) line+=c; break;
        default: leadingBlank=false; line+=c; 
      }        
    }
  }
}
