/*
 * Callback that receives the position of the chosen item as an int.
 */
package unnamed;

public interface ChoiceListener2 {

    public void onChoice(int item);

}
