/*
 * Draws labelled game figures in a bold monospaced font: game number, ball count, card count,
 * small and big prize, user, and balance. Labels are black and values dark blue, on the same
 * baselines. Font size and spacing come from the block's size, and the rows fall into groups of 3,
 * 2 and 2 separated by extra gaps. The figures are public fields set from outside, as GamePanel
 * does, and call() adds one to the ball count.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class GameInfo
{	int x, y, w, h;

	int account;
	String userID;
	int numCards, numBalls, gameID, prize, bigPrize;

	Font myFont;
	Font myFontBOLD;

	int fontHeigth;

	GamePanel myGamePanel;

	public GameInfo(int x, int y, int w, int h, GamePanel myGamePanel)
	{	this.x=x;	this.y=y;	this.w=w;	this.h=h;
		this.myGamePanel=myGamePanel;

		// Nine font heights plus a 10-pixel margin fit the height; h=100 gives a font height of
		// 10.
		fontHeigth=(h-10)/9;
		myFont = new Font("Monospaced", Font.PLAIN, fontHeigth);

		myFontBOLD = new Font("Monospaced", Font.BOLD, w/10);
	}
	public void paint(Graphics g)
	{	int space=(h-7*fontHeigth)/4;

		if(!myGamePanel.imagesLoaded)
		{	g.setColor(Color.white);
			g.fillRect(x, y, w, h);
		}

		g.setColor(Color.black);
		g.setFont(myFontBOLD);

		//Labels
		g.drawString("Game#",	x+4, y+1*(fontHeigth+2)+(0						));
		g.drawString("Balls",	x+4, y+2*(fontHeigth+2)+(0						));
		g.drawString("Cards",	x+4, y+3*(fontHeigth+2)+(0						));
		g.drawString("Small",	x+4, y+4*(fontHeigth+2)+(space				));
		g.drawString("  BIG",	x+4, y+5*(fontHeigth+2)+(space				));
		g.drawString(" User",	x+4, y+6*(fontHeigth+2)+(space+space		));
		g.drawString("  US$",	x+4, y+7*(fontHeigth+2)+(space+space		));

		//Contents
		g.setColor(Color.blue.darker().darker());
		g.setFont(myFontBOLD);
		// Six leading spaces push each value past its five-character label; this lines up because
		// the font is monospaced.
		g.drawString("      "+fSS_SSS_SSX(gameID),
				x+4, y+1*(fontHeigth+2)+(0						));
		g.drawString("      "+fSS_SSS_SSX(numBalls),
				x+4, y+2*(fontHeigth+2)+(0						));
		g.drawString("      "+fSS_SSS_SSX(numCards),
				x+4, y+3*(fontHeigth+2)+(0						));
		g.drawString("      "+fSSS_SSX_XX(prize),
				x+4, y+4*(fontHeigth+2)+(space				));
		g.drawString("      "+fSSS_SSX_XX(bigPrize),
				x+4, y+5*(fontHeigth+2)+(space				));
		g.drawString("      "+fSSSSSSSSSX(userID),
				x+4, y+6*(fontHeigth+2)+(space+space		));
		g.drawString("      "+fSSS_SSX_XX(account),
				x+4, y+7*(fontHeigth+2)+(space+space		));


		if(!myGamePanel.imagesLoaded)
		{	//DarkFrame
			g.setColor(Color.black);
			g.drawRect(x, y, w, h);
			g.drawRect(x+1, y+1, w-2, h-2);
		}
	}
	//GameMessages
	public void call()
	{	numBalls++;
	}
	//Others
	public String fSSSSSSSSSX(String X)
	{	String aux="          "+X; return aux.substring(aux.length()-(10));
	}
	/**
	 * Right-justifies into 8 digits with commas, then blanks the unused separators, and the result
	 * is always 10 wide. For example, 1254 gives "  ,  1,254" and then "     1,254". More than
	 * eight digits keep only the last eight.
	 */
	public String fSS_SSS_SSX(int X)
	{	String aux="        "+X, ret;
		aux=aux.substring(aux.length()-8);
		ret=aux.substring(0, 2)+","+aux.substring(2, 5)+","+aux.substring(5);
		if(ret.charAt(5)==' ')
			ret="       "+ret.substring(7);
		else if(ret.charAt(1)==' ')
			ret="   "+ret.substring(3);

		return ret;
	}

	/**
	 * Shows the value as cents, e.g. 10000 -> "    100.00" and 5 -> "      0.05", always 10 wide.
	 */
	public String fSSS_SSX_XX(int X)
	{	String aux="        "+X/100+(X%100<10 ? "0" : "")+X%100, ret;
		aux=aux.substring(aux.length()-8);
		ret=aux.substring(0, 3)+","+aux.substring(3, 6)+"."+aux.substring(6);
		if(ret.charAt(2)==' ')
			ret="    "+ret.substring(4);

		return ret;
	}
}
