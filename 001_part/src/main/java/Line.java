/*
 * Builds one card row as five equal columns, each given the row index l and its own column index,
 * and paints them from left to right.
 */
import java.awt.Graphics;

class Line
{	int x, y, w, h;
	Column column[]=new Column[5];
	Card myCard;

	public Line(int x, int y, int w, int h, int l, Card myCard)
	{	this.x=x;	this.y=y;	this.w=w;	this.h=h;
		this.myCard=myCard;

		int ww=w/5;

		for(int i=0;	i<5; i++)
		{	column[i]=new Column(x+i*ww, y, ww, h, l, i, this);
		}
	}

	public void paint(Graphics g)
	{
		for(int i=0;	i<5;	i++)
		{	column[i].paint(g);
		}
	}

}
// Lines start with 0.
// Columns start with 0.
