/*
 * Builds and owns the board's components, placing each at a fraction of the panel size, and
 * forwards calls and painting to them. The constructor also loads the background named by the
 * owner's "bkgimg" parameter. It then fills the components with fixed sample data: a clock time,
 * four cards, a pattern and account figures.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class GamePanel
{	int x, y, w, h;

	 Image backgroundImage;
	//Components

	Series series;
	Balls balls;
	History history;
	Button button;
	Pattern pattern;
	GameInfo gameInfo;
	Splash   splash;
	Clock clock;
	BuyCards buyCards;

	//Other
	Game myGame;
	boolean imagesLoaded;

	public GamePanel(int x, int y, int w, int h, Game myGame)
	{	this.x=x;	this.y=y;	this.w=w;	this.h=h;
		this.myGame=myGame;

		int x0=0, y0=0;

		w-=x0;
		h-=y0;

		series=new Series(x0+(w*15/64),
				y0+(h*5/16),
				w*6/8,
				h*5/8,
				"cardimg.gif",
				this);
		balls=new Balls(	x0+(w/32),
				y0+(h/24),
				w*11/16,
				h*6/24,
				this);
		pattern=new Pattern(	x0+(w*23/32),
				y0+(h/24),
				w*4/16,
				h*6/24,
				this);

		// Left-column slots use a unit of (5h/8)/13, a thirteenth of the card area's height. With
		// h=520 the unit is 25: history takes units 0 to 1, splash and clock 2 to 3, button and
		// buyCards 4 to 5, and game info 7 to 12.
		history=new History(	x0+(w/32),
				y0+(h*5/16),
				w*15/64,
				h*2*5/104,
				this);

		button=new Button(	x0+(w/32),
				y0+(h*5/16+4*(h*5)/8/13),
				w*15/64,
				h*2*5/104,
				"NOTHING",
				this);

		buyCards =new BuyCards(	x0+(w/32),
				y0+(h*5/16+4*(h*5)/8/13),
				w*15/64,
				h*2*5/104,
				this);

		// Splash and clock share one slot, as button and buyCards do; the constructor hides one of
		// each pair and shows the other.
		splash =new Splash(	x0+(w/32),
				y0+(h*5/16+2*(h*5)/8/13),
				w*15/64,
				h*2*5/104,
				"NoWinner",
				this);

		clock =new Clock(	x0+(w/32),
				y0+(h*5/16+2*(h*5)/8/13),
				w*15/64,
				h*2*5/104,
				this);

		gameInfo=new GameInfo(	x0+(w/32),
				y0+(h*5/16+7*(h*5)/8/13),
				w*15/64,
				6*(h*5)/8/13,
				this);


		//Load images
		imagesLoaded=false;
		backgroundImage=myGame.owner.getImage(myGame.owner.getCodeBase(),
					myGame.owner.getParameter("bkgimg"));
		// Set as soon as getImage returns; components read this flag to skip their own white fills
		// and frames.
		imagesLoaded=true;





		//Test
		clock.setTime(30);
		series.loadSeries(
"1:010203040516171819203132343546474849506162636465;2:010203040516171819203132343546474849506162636465;3:010203040516171819203132343546474849506162636465;4:010203040516171819203132343546474849506162636465;"
				);
		pattern.loadPattern(
				 "--+---+++--++--+++---+--");
		gameInfo.account=10000;
		gameInfo.bigPrize=15000;
		gameInfo.prize=5000;
		gameInfo.userID="player1";
		gameInfo.gameID=122768;
		gameInfo.numCards=1254;

		button.hide();
		splash .hide();
		clock .show();
		buyCards .show();
	}
	public boolean wasCalled(int number)
	{	return(balls.wasCalled(number));
	}
	/**
	 * Passes the number to balls and history and raises the info panel's ball count.
	 */
	public void call(int number)
	{
		balls.call(number);
		history.call(number);
		gameInfo.call();
	}
	public void paint(Graphics g)
	{	if(imagesLoaded)
		{	g.drawImage(backgroundImage, 0, 0, w, h, null );

		}
		else
		{	g.setColor(Color.white);
			g.fillRect(x, y, w, h);
		}

		// Components paint in this order, so a later one draws over an earlier one where they
		// overlap.
		series.paint(g);
		balls.paint(g);
		history.paint(g);
		button.paint(g);
		buyCards .paint(g);
		pattern.paint(g);
		gameInfo.paint(g);
		splash .paint(g);
		clock .paint(g);
	}
}
