/**
 * Holds only a reference to its owning AmericanBingo instance.
 */
class Sender {
   AmericanBingo owner;

   public Sender(AmericanBingo owner) {
      this.owner = owner;
   }

}
