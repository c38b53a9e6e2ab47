package renvirio.money.app.model;

/**
 * One answer of a quiz question. countBalls is the score it gives; 1 marks the correct answer.
 */
public class Answer {

    private String title;
    private double countBalls;

    public Answer(String title, double countBalls) {
        this.title = title;
        this.countBalls = countBalls;
    }

    public String getTitle() {
        return title;
    }

    public double getCountBalls() {
        return countBalls;
    }
}
