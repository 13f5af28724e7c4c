/*
 * Shows a list of articles as rows with a title and an image, and opens the tapped article in
 * SecondMainActivity. onCreateViewHolder inflates a row and Holder caches its two views,
 * onBindViewHolder fills them from the Article at that position, and getItemCount is the list
 * size. The adapter keeps the list it was given and does not copy it.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.Article;

import java.util.ArrayList;

import draw.anime.girl.ideas.R;

/** Article rows with title and image; a tap opens that article in the reader. */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.Holder> {
    private final Context context;
    private final ArrayList<Article> articles;

    public ArticleAdapter(Context context, ArrayList<Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.article_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Article article = articles.get(position);
        holder.title.setText(article.getTitle());
        // Glide loads the image URL asynchronously and shows the default tile until the image
        // arrives.
        Glide.with(context).load(article.getImage()).placeholder(R.drawable.tile_default_diet).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            // The "articlefragment" flag makes SecondMainActivity show its reader, and "id" is the
            // article id the reader receives as its argument.
            Intent intent = new Intent(context, SecondMainActivity.class);
            intent.putExtra("articlefragment", true);
            intent.putExtra("id", article.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView image;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.articleTitle);
            image = view.findViewById(R.id.articleImage);
        }
    }
}
