/*
 * Only the nesting carries data: the outer class and EvaluateCh999UserInfosBean declare no fields
 * of their own, and QuestionBean keeps a list of answer strings plus one separate answer string.
 */
package com.ch999.order.Model.Bean;

import java.io.Serializable;
import java.util.List;

/** The legacy review of an order: each staff member's question with its answers and the one given. */
public class EvaluateData implements Serializable {

    public static class EvaluateCh999UserInfosBean implements Serializable {

        public static class QuestionBean implements Serializable {
            private List<String> answers;
            private String answer;

            public List<String> getAnswers() {
                return answers;
            }

            public String getAnswer() {
                return answer;
            }
        }
    }
}
