package renvirio.money.app.model;

import java.util.ArrayList;

/**
 * The questions of one quiz level. The list is live: the test removes answered questions from it.
 */
public class Quiz {

    private ArrayList<Question> arrayListQuestions = new ArrayList<>();

    public Quiz() {
    }

    public ArrayList<Question> getArrayListQuestions() {
        return arrayListQuestions;
    }

    public void setArrayListQuestions(ArrayList<Question> arrayListQuestions) {
        this.arrayListQuestions = arrayListQuestions;
    }
}
