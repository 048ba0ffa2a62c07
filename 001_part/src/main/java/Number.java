/**
 * A cell value. It starts as "??" with every flag false.
 */
class Number
{	public String caption;

	//True if needed for bingo / false after cancelation
	public boolean called;

	//True if player mark it / false after cancelation
	public boolean marked;

	//True if called and near..
	public boolean warned;

	public boolean isNumeric;//C|N

	Object owner;

	public Number(Object o)
	{	owner=o;
		caption="??";
		called=false;
		marked=false;
		warned=false;
		isNumeric=false;
	}
}
