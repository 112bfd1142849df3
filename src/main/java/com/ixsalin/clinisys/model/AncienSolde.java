/*
 * Holds three float values, solde, sumCredit and sumDebit, filled either by the three-argument
 * constructor or by setters after the empty constructor, and prints all three in toString.
 */
package com.ixsalin.clinisys.model;

public class AncienSolde  {



    private float solde;
    private float sumCredit;
    private float sumDebit;


    /**
     * Stores the arguments as given; nothing here derives solde from the two sums or checks that
     * they agree, so a caller that needs them consistent must set all three.
     */
    public AncienSolde(float solde, float sumCredit, float sumDebit) {
        this.solde = solde;
        this.sumCredit = sumCredit;
        this.sumDebit = sumDebit;
    }



    public  AncienSolde(){

    }

    @Override
    public String toString() {
        return "AncienSolde{" +
                "solde=" + solde +
                ", sumCredit=" + sumCredit +
                ", sumDebit=" + sumDebit +
                '}';
    }

    public float getSolde() {
        return solde;
    }

    public void setSolde(float solde) {
        this.solde = solde;
    }

    public float getSumCredit() {
        return sumCredit;
    }

    public void setSumCredit(float sumCredit) {
        this.sumCredit = sumCredit;
    }

    public float getSumDebit() {
        return sumDebit;
    }

    public void setSumDebit(float sumDebit) {
        this.sumDebit = sumDebit;
    }
}
