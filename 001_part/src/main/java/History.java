/*
 * Shows the last three called numbers side by side, newest at the left in the largest font, each
 * centred in a third of the width.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class History
{	int x, y, w, h;

	/**
	 * Newest number first; 0 marks an empty slot, which paint skips.
	 */
	int last[]=new int [3];

	Ball ball[]=new Ball[3];

	Font theFont[]=new Font[3];

	int fontHeigth[]=new int [3];
	int fontWidth[]=new int [3];

	GamePanel myGamePanel;

	public History(int x, int y, int w, int h, GamePanel myGamePanel)
	{
		this.x=x;	this.y=y;	this.w=w;	this.h=h;
		this.myGamePanel=myGamePanel;

		for(int i=0;	i<3; i++)
		{	fontHeigth[i]=h/(2+i);
			theFont[i] = new Font("Monospaced", Font.BOLD, fontHeigth[i]);
		}

		fontWidth[0]=0;
	}
	public void call(int number)
	{	last[2]=last[1];
		last[1]=last[0];
		last[0]=number;

	}
	public void paint(Graphics g)
	{	//PreProcessing
		// Widths of "00" are measured on the first paint because font metrics need a Graphics; 0
		// in fontWidth[0] means not yet measured.
		if(fontWidth[0]==0)
		{	for(int i=0;	i<3; i++)
			{	fontWidth[i]=g.getFontMetrics(theFont[i]).stringWidth("00");
			}
		}

		for(int i=0;	i<3; i++)
		{	if(last[i]>0)
			{	//Numbers
				g.setColor(Color.black);
				g.setFont(theFont[i]);
				g.drawString(fXX(last[i]),
						x+i*w/3+(w/3-fontWidth[i])/2,
						y +h-(h-fontHeigth[i])/2);
			}
		}
		if(!myGamePanel.imagesLoaded)
		{	//DarkFrame
			g.drawRect(x, y, w, h);
			g.drawRect(x+1, y+1, w-2, h-2);
		}
	}
	//Other
	public String fXX(int X)
	{	String aux="00"+X; return aux.substring(aux.length()-(2));
	}
}
// fX?? = right justify
