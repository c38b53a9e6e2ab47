/*
 * Holds a quiz question's title and its list of answers. The getter returns the list object
 * itself, so a caller that adds or removes answers changes this question.
 */
package renvirio.money.app.model;

import java.util.ArrayList;

/**
 * One quiz question with its answers.
 */
public class Question {

    private String title;
    /**
     * Starts empty rather than null, so a question with no answers set still gives a list to loop
     * over.
     */
    private ArrayList<Answer> arrayListAnswers = new ArrayList<>();

    public Question() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Answer> getArrayListAnswers() {
        return arrayListAnswers;
    }

    public void setArrayListAnswers(ArrayList<Answer> arrayListAnswers) {
        this.arrayListAnswers = arrayListAnswers;
    }
}
