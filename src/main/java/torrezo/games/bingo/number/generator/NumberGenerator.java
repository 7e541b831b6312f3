/*
 * Draws bingo numbers from 1 to a maximum without repeats and keeps the order in which they were
 * called. resetGame fills the remaining list, and each nextNumber call moves one random entry from
 * remaining to called. The other methods read the called list to get the current number, the few
 * numbers before it and the game size, which also serves as the game type.
 */
package torrezo.games.bingo.number.generator;

import java.security.SecureRandom;
import java.util.ArrayList;

public class NumberGenerator {

    /**
     * Numbers not yet drawn; together with called it holds 1 to maxNumber, each once.
     */
    private ArrayList<Integer> remaining;
    private ArrayList<Integer> called;
    private int maxNumber;
    private SecureRandom random;

    public NumberGenerator(int maxNumber) {
        this.maxNumber = maxNumber;
        this.resetGame(maxNumber);
        this.random = new SecureRandom();
    }

    public void resetGame( int maxNumber ) {
        this.maxNumber = maxNumber;
        this.remaining = new ArrayList<>();
        this.called = new ArrayList<>();

        for( int x = 1; x <= maxNumber; x++ )
            this.remaining.add( x );
    }

    public int nextNumber() {
        // -1 marks a game with no numbers left.
        if( amountRemaining() == 0 )
            return -1;

        Integer number = remaining.get( random.nextInt( remaining.size() ));
        // Since number is an Integer, remove(Object) is chosen, so the value is removed, not the
        // entry at that index.
        this.remaining.remove( number );
        this.called.add( number );

        return number;
    }

    public int amountCalled() {
        return this.called.size();
    }
    public ArrayList<Integer> getCalledNumbers() { return this.called; }
    public int amountRemaining() {
        return this.remaining.size();
    }
    public int getNumber() {
        // Throws when nothing has been called yet, as index -1 is out of range.
        return called.get( amountCalled() - 1);
    }
    public boolean isGameType75() {
        return getGameType() == 75;
    }
    public int getGameType() { return this.maxNumber;  }
    public String[] last3Numbers() {

        // Up to three numbers called before the current one, most recent first
        String[] previousNumbers = new String[ amountCalled() < 4 ? amountCalled() - 1 : 3 ];

        // Example: with called [5, 12, 40] the array has size 2, slot 0 gets 12 and slot 1 gets 5,
        // shown in a 75 game as "B-12" and "B-5".
        if (amountCalled() > 1)
            previousNumbers[0] = isGameType75() ? letterForNumber(called.get(amountCalled() - 2)) + "-" + called.get(amountCalled() - 2) : called.get(amountCalled() - 2) + "";

        if (amountCalled() > 2)
            previousNumbers[1] = isGameType75() ? letterForNumber(called.get(amountCalled() - 3)) + "-" + called.get(amountCalled() - 3) : called.get(amountCalled() - 3) + "";

        if (amountCalled() > 3)
            previousNumbers[2] = isGameType75() ? letterForNumber(called.get(amountCalled() - 4)) + "-" + called.get(amountCalled() - 4) : called.get(amountCalled() - 4) + "";

        return previousNumbers;
    }
    public static String letterForNumber( int number ) {
        // Splits 1 to 75 into five bands of 15, so 46 gets G and 15 gets B.
        if( number > 60 )
            return "O";
        if( number > 45 )
            return "G";
        if( number > 30 )
            return "N";
        if( number > 15 )
            return "I";
        return "B";
    }

}
