/*
 * Speaks called bingo numbers aloud and forwards calls, checks and painting to a GamePanel that it
 * builds. The constructor fetches and primes the sound clips through the owner, then creates the
 * panel. call(int) marks a number on the panel and passes its two-digit form to say(String), which
 * plays the matching clip. For "20" up to "99" it plays only the tens word and stores the units
 * digit in nextDigit, with a timestamp in lastTime. The no-argument say() must then be called
 * repeatedly: once 500 ms have passed, it speaks that digit and sets lastTime to -1.
 */
import java.applet.AudioClip;
import java.awt.Graphics;

class Game implements GameState
{	int x, y, w, h;

	/**
	 * Time at which the tens word of the last spoken number began, or -1 when no units digit is
	 * waiting; say() polls it.
	 */
	long lastTime;
	/**
	 * Units digit still to be spoken after a tens word, held as a one-character string.
	 */
	String nextDigit;

	GamePanel gamePanel;

	AmericanBingo owner;

	 /**
	  * Clips for the interface sounds and the spoken numbers. Any clip left null by a failed load
	  * is skipped when played, because say(String) catches the error.
	  */
	 public AudioClip buttonSound,
    clickSound,
    winSound,
    zeroSound,
    oneSound,
    twoSound,
    threeSound,
    fourSound,
    fiveSound,
    sixSound,
    sevenSound,
    eightSound,
    nineSound,
    tenSound,
    elevenSound,
    twelveSound,
    thirteenSound,
    fourteenSound,
    fifteenSound,
    sixteenSound,
    seventeenSound,
    eighteenSound,
    nineteenSound,
    twentySound,
    thirtySound,
    fourtySound,
    fiftySound,
    sixtySound,
    seventySound,
    eightySound,
    ninetySound;

	int gameState;


	/**
	 * Clips load before any field is set. A failure in any load or play ends the block silently,
	 * and every clip after it stays null, which say() then skips.
	 */
	public Game(int x, int y, int w, int h, AmericanBingo owner)
	{
	//Load Sounds
		try
        {
            // Clips exist for 0 to 20 and for each ten from 30 to 90; any other number is spoken
            // as a tens clip followed by a units clip.
            buttonSound = owner.getAudioClip( owner.getCodeBase(),"botao.au" );
            clickSound = owner.getAudioClip(owner.getCodeBase(),"clique.au" );
            winSound = owner.getAudioClip( owner.getCodeBase(),"ganha.au" );
            zeroSound = owner.getAudioClip( owner.getCodeBase(),"english_man/00.au" );
            oneSound = owner.getAudioClip( owner.getCodeBase(),"english_man/01.au" );
            twoSound = owner.getAudioClip( owner.getCodeBase(),"english_man/02.au" );
            threeSound = owner.getAudioClip( owner.getCodeBase(),"english_man/03.au" );
            fourSound = owner.getAudioClip( owner.getCodeBase(),"english_man/04.au" );
            fiveSound = owner.getAudioClip( owner.getCodeBase(),"english_man/05.au" );
            sixSound = owner.getAudioClip( owner.getCodeBase(),"english_man/06.au" );
            sevenSound = owner.getAudioClip( owner.getCodeBase(),"english_man/07.au" );
            eightSound = owner.getAudioClip( owner.getCodeBase(),"english_man/08.au" );
            nineSound = owner.getAudioClip( owner.getCodeBase(),"english_man/09.au" );
            tenSound = owner.getAudioClip( owner.getCodeBase(),"english_man/10.au" );
            elevenSound = owner.getAudioClip( owner.getCodeBase(),"english_man/11.au" );
            twelveSound = owner.getAudioClip( owner.getCodeBase(),"english_man/12.au" );
            thirteenSound = owner.getAudioClip( owner.getCodeBase(),"english_man/13.au" );
            fourteenSound = owner.getAudioClip( owner.getCodeBase(),"english_man/14.au" );
            fifteenSound = owner.getAudioClip( owner.getCodeBase(),"english_man/15.au" );
            sixteenSound = owner.getAudioClip( owner.getCodeBase(),"english_man/16.au" );
            seventeenSound = owner.getAudioClip( owner.getCodeBase(),"english_man/17.au" );
            eighteenSound = owner.getAudioClip( owner.getCodeBase(),"english_man/18.au" );
            nineteenSound = owner.getAudioClip( owner.getCodeBase(),"english_man/19.au" );
            twentySound = owner.getAudioClip( owner.getCodeBase(),"english_man/20.au" );
            thirtySound = owner.getAudioClip( owner.getCodeBase(),"english_man/30.au" );
            fourtySound = owner.getAudioClip( owner.getCodeBase(),"english_man/40.au" );
            fiftySound = owner.getAudioClip( owner.getCodeBase(),"english_man/50.au" );
            sixtySound = owner.getAudioClip( owner.getCodeBase(),"english_man/60.au" );
            seventySound = owner.getAudioClip( owner.getCodeBase(),"english_man/70.au" );
            eightySound = owner.getAudioClip( owner.getCodeBase(),"english_man/80.au" );
            ninetySound = owner.getAudioClip( owner.getCodeBase(),"english_man/90.au" );

			 //Play and stop each clip once
        buttonSound.play();
        clickSound.play();
        winSound.play();
        zeroSound.play();
        oneSound.play();
        twoSound.play();
        threeSound.play();
        fourSound.play();
        fiveSound.play();
        sixSound.play();
        sevenSound.play();
        eightSound.play();
        nineSound.play();
        tenSound.play();
        elevenSound.play();
        twelveSound.play();
        thirteenSound.play();
        fourteenSound.play();
        fifteenSound.play();
        sixteenSound.play();
        seventeenSound.play();
        eighteenSound.play();
        nineteenSound.play();
        twentySound.play();
        thirtySound.play();
        fourtySound.play();
        fiftySound.play();
        sixtySound.play();
        seventySound.play();
        eightySound.play();
        ninetySound.play();


        buttonSound.stop();
        clickSound.stop();
        winSound.stop();
        zeroSound.stop();
        oneSound.stop();
        twoSound.stop();
        threeSound.stop();
        fourSound.stop();
        fiveSound.stop();
        sixSound.stop();
        sevenSound.stop();
        eightSound.stop();
        nineSound.stop();
        tenSound.stop();
        elevenSound.stop();
        twelveSound.stop();
        thirteenSound.stop();
        fourteenSound.stop();
        fifteenSound.stop();
        sixteenSound.stop();
        seventeenSound.stop();
        eighteenSound.stop();
        nineteenSound.stop();
        twentySound.stop();
        thirtySound.stop();
        fourtySound.stop();
        fiftySound.stop();
        sixtySound.stop();
        seventySound.stop();
        eightySound.stop();
        ninetySound.stop();
            }
            catch(Throwable e)	{	}


		this.x=x;	this.y=y;	this.w=w;	this.h=h;
		// owner must be set before the GamePanel is built, because the panel constructor reads
		// myGame.owner to load its background image.
		this.owner=owner;

		 gamePanel= new GamePanel(x, y, w, h, this);
		 // lastTime starts at now with an empty nextDigit. The first say() after 500 ms therefore
		 // calls say(""), which plays nothing and sets lastTime to -1.
		 lastTime=System.currentTimeMillis();
		 nextDigit="";

		gameState=WAITING;
	}
	/**
	 * True if the number is already among the drawn balls; the answer comes from GamePanel, which
	 * asks its Balls component.
	 */
	public boolean wasCalled(int number)
	{	return gamePanel.wasCalled(number);
	}
	/**
	 * Marks the number on the panel first, then speaks it: 42 becomes "42", so forty plays now and
	 * two plays later through say().
	 */
	public void call(int number)
	{	gamePanel.call(number);
		 say(fXX(number));
	}
	/**
	 * Left-pads with zeros and keeps the last two characters: 7 gives "007" and then "07"; 123
	 * gives "00123" and then "23".
	 */
	public String fXX(int X)
   {  String aux="00"+X; return aux.substring(aux.length()-2);
   }

	public void buttonClicked()
	{
	}
	public void paint(Graphics g)
	{	gamePanel.paint(g);
	}
	/**
	 * Plays the pending units digit once at least 500 ms have passed since the tens word.
	 * say(nextDigit) receives a one-character string and so resets lastTime to -1, which means
	 * each digit plays only once.
	 */
	public void say()
	{	long now=System.currentTimeMillis();

		if(lastTime>=0 && now-lastTime>=500)
		{	say(nextDigit);
		}
	}
	public void say(String numero)
	{
		// The first digit picks the clip: 0 and 1 map to exact words, and 2 to 9 play only the
		// tens word. A clip that failed to load or fails to play is skipped, so the draws go on.
		try
		{
		if(numero.length()==2)
		{	switch(numero.charAt(0))
			{case '0': switch(numero.charAt(1))
							{case '0': zeroSound.play();				break;
							case '1': oneSound.play();					break;
							case '2': twoSound.play();				break;
							case '3': threeSound.play();				break;
							case '4': fourSound.play();				break;
							case '5': fiveSound.play();				break;
							case '6': sixSound.play();					break;
							case '7': sevenSound.play();				break;
							case '8': eightSound.play();				break;
							case '9': nineSound.play();				break;
							}
							break;
            case '1': switch(numero.charAt(1))
							{case '0': tenSound.play();				break;
							case '1': elevenSound.play();				break;
							case '2': twelveSound.play();				break;
							case '3': thirteenSound.play();			break;
							case '4': fourteenSound.play();			break;
							case '5': fifteenSound.play();			break;
							case '6': sixteenSound.play();			break;
							case '7': seventeenSound.play();			break;
							case '8': eighteenSound.play();			break;
							case '9': nineteenSound.play();			break;
							}
							break;
           // From 20 up, only the tens word plays here; for "42" forty plays, and the block below
           // schedules "2".
           case '2': twentySound.play();				 break;
           case '3': thirtySound.play();				 break;
           case '4': fourtySound.play();				 break;
           case '5': fiftySound.play();				 break;
           case '6': sixtySound.play();				 break;
           case '7': seventySound.play();				 break;
           case '8': eightySound.play();				 break;
           case '9': ninetySound.play();				 break;

			}
		}
		else if(numero.length()==1)
		{switch(numero.charAt(0))
			{case '1': oneSound.play();			break;
            case '2': twoSound.play();			break;
            case '3': threeSound.play();			break;
            case '4': fourSound.play();			break;
            case '5': fiveSound.play();			break;
            case '6': sixSound.play();				break;
            case '7': sevenSound.play();			break;
            case '8': eightSound.play();			break;
            case '9': nineSound.play();			break;

			}
		}
		}
		catch(Throwable e)	{	}
		//Tens were spoken; the units digit is spoken later by say()
		if(numero.length()==2 && Integer.parseInt(numero)>19 && numero.charAt(0)!='0' && numero.charAt(0)!='1')
		{	lastTime=System.currentTimeMillis();
			nextDigit=""+numero.charAt(1);
		}
		else
		{	lastTime=-1;
		}
	}
}
