/*
 * Draws a 6 by 5 grid: a black header row above five rows whose required cells show in orange.
 * Without the background image, every cell is filled and framed, with the centre cell in orange
 * too. With the image, only required cells get a fill, inset by 2 pixels.
 */
import java.awt.Color;
import java.awt.Graphics;

class Pattern
{	int x, y, w, h;

	boolean required[][];

	GamePanel myGamePanel;

	public Pattern(int x, int y, int w, int h, GamePanel myGamePanel)
	{	this.x=x;	this.y=y;
		// Width and height are rounded down to multiples of 5 and 6 so the cells tile exactly.
		this.w=(w/5)*5;
		this.h=(h/6)*6;
		this.myGamePanel=myGamePanel;

		required=new boolean[6][5];
		for(int i=0; i<6; i++)
		{	for(int j=0; j<5; j++)
			{	required[i][j]=false;
			}
		}
	}

	public void loadPattern(String str)
	{	for(int i=1; i<6; i++)
		{	for(int j=0; j<5; j++)
			{	int index=(i-1)*5+j;
				if(index<12 && str.charAt(index)=='+')
					required[i][j]=true;
				if(index>12 && str.charAt(index-1)=='+')
					required[i][j]=true;
			}
		}
	}

	public void paint(Graphics g)
	{
		//Background
		if(!myGamePanel.imagesLoaded)
		{	g.setColor(Color.white);
			g.fillRect(x, y, w, h);
		}

		for(int i=0;	i<6; i++)
		{for(int j=0;	j<5; j++)
		{	Color c=Color.white;

			if(i==0) c=Color.black;
			else if(i==3 && j==2) c=Color.orange;
			else if(required[i][j])
			{	c=Color.orange;
			}
			if(!myGamePanel.imagesLoaded ||
					( required[i][j]) )
			{	if(!myGamePanel.imagesLoaded)
				{	//Normal fill of each component individually
					g.setColor(c);
					g.fillRect(x+j*(w/5), y+i*(h/6),
							w/5, h/6);
				}
				else
				{	//When panel image is already loaded,
					//  fill only the inside of the cell
					g.setColor(c);
					g.fillRect(x+j*(w/5)+2, y+i*(h/6)+2,
							w/5-4, h/6-4);
				}
			}
			if(!myGamePanel.imagesLoaded)
			{
				//DarkFrame
				g.setColor(Color.black);
				g.drawRect(x+j*(w/5), y+i*(h/6),
						w/5, h/6);
			}
		}
		}
		if(!myGamePanel.imagesLoaded)
		{	//DarkFrame
			g.setColor(Color.black);
			g.drawRect(x, y, w, h);
			g.drawRect(x+1, y+1, w-2, h-2);
		}
	}

}
// Cols start with 0.
// Rows start with 0.
