package net.ixvavel.common.beans;

import java.io.Serializable;

/** Paging of a list request. */
public class Paging implements Serializable {

}
