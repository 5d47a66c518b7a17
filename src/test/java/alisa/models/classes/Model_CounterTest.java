/*
 * Checks that getDt adds up the time of successive start/end pairs: two pauses of 30 ms must give
 * at least 60, not only the last 30.
 */
package alisa.models.classes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class Model_CounterTest {

  @Test
  void startEndPairsAccumulate() throws Exception {
    Model_Counter counter = new Model_Counter();
    counter.start();
    Thread.sleep(30);
    counter.end();
    counter.start();
    Thread.sleep(30);
    counter.end();
    assertTrue(counter.getDt() >= 60, "dt = " + counter.getDt());
  }
}
