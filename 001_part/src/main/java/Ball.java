/**
 * One bingo ball: a Number whose caption is n zero-padded to two digits (7 gives "07"), plus its
 * called flag.
 */
class Ball
{

   Number number;
   Object owner;

   public Ball(int n,Object o)
   {
      owner=o;
      number=new Number(this);
      number.caption=fXX(n);
   }

   public boolean wasCalled()
   {
      return number.called;
   }

   public void call()
   {
      number.called=true;
   }

   public String fXX(int n)
   {
      String s="00"+n;
      return s.substring(s.length()-2);
   }
}
