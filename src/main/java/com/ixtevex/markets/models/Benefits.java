/*
 * Plain data holder with six text fields that describe ways of earning money, saving money, saving
 * time, finding professionals, meeting people and learning things. Each field has a getter and a
 * setter and stays null until it is set. Nothing here validates or combines the values.
 */
package com.ixtevex.markets.models;

public class Benefits {

    private String howEarnMoney;
    private String howSaveMoney;
    private String howSaveTime;
    private String howFindProfessionals;
    private String howMeetPeople;
    private String howLearnThings;

    public String getHowEarnMoney() {
        return howEarnMoney;
    }

    public void setHowEarnMoney(String howEarnMoney) {
        this.howEarnMoney = howEarnMoney;
    }

    public String getHowSaveMoney() {
        return howSaveMoney;
    }

    public void setHowSaveMoney(String howSaveMoney) {
        this.howSaveMoney = howSaveMoney;
    }

    public String getHowSaveTime() {
        return howSaveTime;
    }

    public void setHowSaveTime(String howSaveTime) {
        this.howSaveTime = howSaveTime;
    }

    public String getHowFindProfessionals() {
        return howFindProfessionals;
    }

    public void setHowFindProfessionals(String howFindProfessionals) {
        this.howFindProfessionals = howFindProfessionals;
    }

    public String getHowMeetPeople() {
        return howMeetPeople;
    }

    public void setHowMeetPeople(String howMeetPeople) {
        this.howMeetPeople = howMeetPeople;
    }

    public String getHowLearnThings() {
        return howLearnThings;
    }

    public void setHowLearnThings(String howLearnThings) {
        this.howLearnThings = howLearnThings;
    }

    @Override
    public String toString() {
        // The output is labelled AppBenefits, and a null field prints as the text null inside
        // quotes, for example howEarnMoney='null'.
        return "AppBenefits{" +
                "howEarnMoney='" + howEarnMoney + '\'' +
                ", howSaveMoney='" + howSaveMoney + '\'' +
                ", howSaveTime='" + howSaveTime + '\'' +
                ", howFindProfessionals='" + howFindProfessionals + '\'' +
                ", howMeetPeople='" + howMeetPeople + '\'' +
                ", howLearnThings='" + howLearnThings + '\'' +
                '}';
    }
}
