// Stand-in for the user/auth plugin's tree node (a model and its child nodes; a leaf has an empty list).
package com.rallario.a1.plugins.userauth.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class TreeModel<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T model;

    private List<TreeModel<T>> children = new ArrayList<>();
}
