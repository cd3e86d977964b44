/*
 * Holds the report template returned by ApiGetReportTemplate inside a BaseResponseData envelope.
 * Questions are split into four lists: qfill, qimgs, qmchoice and qschoice. Qmchoice and Qschoice
 * share the Option class for their choices. All nested types are non-static inner classes, so
 * creating one with new needs an enclosing ReportResponseData instance.
 */
package cn.evrorio.allintest.api;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告模板响应数据格式类
 */

public class ReportResponseData {

        /**
         * One choice inside a Qmchoice or Qschoice, identified by id and carrying display content.
         */
        public class Option {
            private String content;
            private Integer id;
            public int wrong;

            public Option() {
            }

            public String getContent() {
                return this.content;
            }

            public Integer getId() {
                return this.id;
            }

            public int getWrong() {
                return this.wrong;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setWrong(int wrong) {
                this.wrong = wrong;
            }

        }

        /**
         * Question whose answer is held as a single String, alongside its id and title.
         */
        public class Qfill {
            private String answer;
            private Integer id;
            private String title;
            private int wrong;

            public Qfill() {
            }

            public String getAnswer() {
                return this.answer;
            }

            public Integer getId() {
                return this.id;
            }

            public String getTitle() {
                return this.title;
            }

            public int getWrong() {
                return this.wrong;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setWrong(int wrong) {
                this.wrong = wrong;
            }

        }

        /**
         * Question entry carrying a url string with its id and title; unlike the other question
         * types, it has no answer field.
         */
        public class Qimg {
            private Integer id;
            private String title;
            private String url;
            public int wrong;

            public Qimg() {
            }

            public Integer getId() {
                return this.id;
            }

            public String getTitle() {
                return this.title;
            }

            public String getUrl() {
                return this.url;
            }

            public int getWrong() {
                return this.wrong;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWrong(int wrong) {
                this.wrong = wrong;
            }

        }

        /**
         * Keeps its answer as a List of Integers next to a list of Option entries, whereas
         * Qschoice holds a single Integer.
         */
        public class Qmchoice {

            /**
             * Both lists start empty, so getAnswer and getOptions return a list even before
             * anything is set.
             */
            private List<Integer> answer = new ArrayList<Integer>();
            private Integer id;
            private List<Option> options = new ArrayList<Option>();
            private String title;
            public int wrong;

            public Qmchoice() {
            }

            public List<Integer> getAnswer() {
                return this.answer;
            }

            public Integer getId() {
                return this.id;
            }

            public List<Option> getOptions() {
                return this.options;
            }

            public String getTitle() {
                return this.title;
            }

            public int getWrong() {
                return this.wrong;
            }

            public void setAnswer(List<Integer> answer) {
                this.answer = answer;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setOptions(List<Option> options) {
                this.options = options;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setWrong(int wrong) {
                this.wrong = wrong;
            }

        }

        public class Qschoice {
            /**
             * A single boxed Integer that stays null until set, unlike the list in Qmchoice.
             */
            private Integer answer;
            private Integer id;
            private List<Option> options = new ArrayList<Option>();
            private String title;
            public int wrong;

            public Qschoice() {
            }

            public Integer getAnswer() {
                return this.answer;
            }

            public Integer getId() {
                return this.id;
            }

            public List<Option> getOptions() {
                return this.options;
            }

            public String getTitle() {
                return this.title;
            }

            public int getWrong() {
                return this.wrong;
            }

            public void setAnswer(Integer answer) {
                this.answer = answer;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setOptions(List<Option> options) {
                this.options = options;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setWrong(int wrong) {
                this.wrong = wrong;
            }

        }

        /**
         * Each group starts as an empty list. The setters store the given list reference rather
         * than copying into it, so the caller's list object is the one kept.
         */
        private List<Qfill> qfill = new ArrayList<Qfill>();
        private List<Qimg> qimgs = new ArrayList<Qimg>();
        private List<Qmchoice> qmchoice = new ArrayList<Qmchoice>();
        private List<Qschoice> qschoice = new ArrayList<Qschoice>();

        public ReportResponseData() {
        }

        public List<Qfill> getQfill() {
            return this.qfill;
        }

        public List<Qimg> getQimgs() {
            return this.qimgs;
        }

        public List<Qmchoice> getQmchoice() {
            return this.qmchoice;
        }

        public List<Qschoice> getQschoice() {
            return this.qschoice;
        }

        public void setQfill(List<Qfill> qfill) {
            this.qfill = qfill;
        }

        public void setQimgs(List<Qimg> qimgs) {
            this.qimgs = qimgs;
        }

        public void setQmchoice(List<Qmchoice> qmchoice) {
            this.qmchoice = qmchoice;
        }

        public void setQschoice(List<Qschoice> qschoice) {
            this.qschoice = qschoice;
        }

}
