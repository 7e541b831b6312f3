/*
 * Plain JUnit tests of NumberGenerator without Android. They cover drawing each number once, the
 * -1 returned once all are drawn, resetting to a new size, the last-three list, and the letter for
 * each block of 15 numbers.
 */
package torrezo.games.bingo.number.generator;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** The rules that drawing numbers rests on. */
public class NumberGeneratorTest {

    @Test
    public void fullGameDrawsEveryNumberOnceThenMinusOneAndResetStartsOver() {
        NumberGenerator generator = new NumberGenerator(90);
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 90; i++) {
            int number = generator.nextNumber();
            assertTrue(number >= 1 && number <= 90);
            // HashSet.add returns false for a value already present, so any number drawn twice
            // fails here.
            assertTrue(drawn.add(number));
            assertEquals(number, generator.getNumber());
        }
        int last = generator.getNumber();
        // With nothing left, nextNumber returns -1 and leaves the counts and the current number as
        // they were.
        assertEquals(-1, generator.nextNumber());
        assertEquals(90, generator.amountCalled());
        assertEquals(0, generator.amountRemaining());
        assertEquals(last, generator.getNumber());

        // resetGame takes the new size, and getGameType reads the same value back.
        generator.resetGame(30);
        assertEquals(0, generator.amountCalled());
        assertEquals(30, generator.amountRemaining());
        assertEquals(30, generator.getGameType());
    }

    @Test
    public void last3NumbersAreThoseBeforeTheCurrentOneMostRecentFirst() {
        NumberGenerator bingo = new NumberGenerator(75);
        bingo.nextNumber();
        // Right after the first call there are no earlier numbers to list.
        assertEquals(0, bingo.last3Numbers().length);
        for (int i = 0; i < 4; i++)
            bingo.nextNumber();
        ArrayList<Integer> called = bingo.getCalledNumbers();
        String[] expected = new String[3];
        for (int i = 0; i < 3; i++)
            expected[i] = NumberGenerator.letterForNumber(called.get(3 - i)) + "-" + called.get(3 - i);
        assertArrayEquals(expected, bingo.last3Numbers());

        NumberGenerator plain = new NumberGenerator(80);
        plain.nextNumber();
        plain.nextNumber();
        // An 80-number game gives entries without a letter; after two calls only the first call is
        // listed.
        assertArrayEquals(new String[]{"" + plain.getCalledNumbers().get(0)}, plain.last3Numbers());
    }

    @Test
    public void lettersChangeEveryFifteenNumbers() {
        // Each pair is the first and last number of one letter's range: 1-15 B, 16-30 I, 31-45 N,
        // 46-60 G, 61-75 O.
        int[] edges = {1, 15, 16, 30, 31, 45, 46, 60, 61, 75};
        String letters = "BBIINNGGOO";
        for (int i = 0; i < edges.length; i++)
            assertEquals(letters.substring(i, i + 1), NumberGenerator.letterForNumber(edges[i]));
    }
}
