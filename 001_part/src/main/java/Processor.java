/**
 * Holds its AmericanBingo owner and exposes processMessage for message strings.
 */
class Processor
{	AmericanBingo owner;
	public Processor(AmericanBingo owner)
	{	this.owner=owner;
	}
	public void processMessage(String games)
	{
	}
}
